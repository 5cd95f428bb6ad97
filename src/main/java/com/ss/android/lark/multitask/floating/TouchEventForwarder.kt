/*
 * Function object that forwards each touch, with its view and MotionEvent unchanged, to AppFloat's
 * floatListener.onTouch, and does nothing while that listener is null.
 */
package com.ss.android.lark.multitask.floating

import android.view.MotionEvent
import android.view.View

/**
 * 透传 API 回调的触摸事件
 */
internal class TouchEventForwarder(private val appFloat: AppFloat) :
    (View, MotionEvent) -> Unit {
    override fun invoke(view: View, event: MotionEvent) {
        appFloat.floatListener?.onTouch(view, event)
    }
}
