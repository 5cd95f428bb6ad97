package com.ss.android.lark.multitask.floating

import android.view.View

/** An exclusion view laid out anew: its rect is recorded again and the window keeps off it. */
internal class LayoutChangeListener(private val appFloat: AppFloat) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        appFloat.recordExclusion(v)
        appFloat.refreshLayout()
    }
}
