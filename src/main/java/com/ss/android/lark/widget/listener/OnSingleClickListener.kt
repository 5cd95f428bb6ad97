package com.ss.android.lark.widget.listener

import android.os.SystemClock
import android.view.View

/** A click listener that takes one click and drops the clicks that follow within half a second. */
abstract class OnSingleClickListener : View.OnClickListener {
    private var lastClick: Long? = null

    final override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClick?.let { now - it < 500 } == true) return
        lastClick = now
        onSingleClick(view)
    }

    abstract fun onSingleClick(view: View)
}
