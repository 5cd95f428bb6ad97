package com.obralix.lark.platform.component.widget.floatingpanel.impl.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * Holds the floating panel's banners: a tap on one reports its id, and a swipe up moves them out.
 */
class FloatingBannerContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var clickListener: ((View, String) -> Unit)? = null
    private var movedOutListener: (() -> Unit)? = null

    fun setOnBannerClickListener(listener: (View, String) -> Unit) {
        clickListener = listener
    }

    fun setOnBannerMovedOutListener(listener: () -> Unit) {
        movedOutListener = listener
    }

    fun addBanner(view: View, id: String) {
        view.setOnClickListener { clickListener?.invoke(it, id) }
        addView(view)
    }

    // A drag upwards past the touch slop is the container's, so the banner under it gets no tap.
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) downY = ev.y
        return ev.actionMasked == MotionEvent.ACTION_MOVE && downY - ev.y > touchSlop
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_UP && downY - ev.y > touchSlop) movedOutListener?.invoke()
        return true
    }
}
