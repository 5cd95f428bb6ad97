/*
 * A view that takes every touch and replays it onto a target ScrollView, so the scroll view can be
 * driven from this layer. It also detects taps: an up whose vertical distance from the down is
 * within touch slop runs onTouchButNotDrag. With no target set, it falls back to plain View touch
 * handling.
 */
package com.ss.android.lark.mail.impl.compose.inlineai

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ScrollView

class ScrollEventDelegateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    var targetView: ScrollView? = null

    var onTouchButNotDrag: Runnable? = null

    /**
     * Y of the last ACTION_DOWN in this view's coordinates, truncated to an int.
     */
    private var lastTouchY = 0

    val viewCache = mutableMapOf<Int, View?>()

    private val viewConfiguration: ViewConfiguration = ViewConfiguration.get(context)

    /**
     * Tap threshold: with a slop of 8 px and a down at y=100, an up at 105 (distance 5) runs the
     * callback, while an up at 108 does not. Horizontal movement is ignored.
     */
    private val touchSlop: Int = viewConfiguration.scaledTouchSlop

    // All touches go straight to onTouchEvent, which forwards them to the target scroll view
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return onTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        targetView?.let {
            // The event is passed on as received, in this view's coordinates.
            it.onTouchEvent(event)
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> lastTouchY = event.y.toInt()
                MotionEvent.ACTION_UP -> {
                    if (Math.abs(event.y.toInt() - lastTouchY) < touchSlop) {
                        onTouchButNotDrag?.run()
                    }
                }
            }
            // Returning true whenever a target exists keeps this view receiving the rest of the
            // gesture, including the up used for tap detection.
            return true
        }
        return super.onTouchEvent(event)
    }

}
