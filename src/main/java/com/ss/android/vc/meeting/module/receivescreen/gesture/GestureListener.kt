package com.ss.android.vc.meeting.module.receivescreen.gesture

/**
 * Hears the gestures on a shared screen: taps, and zooming by a scale factor around a point.
 */
interface GestureListener {
    fun onSingleTap() {}

    fun onDoubleTap() {}

    fun onScale(scaleFactor: Float, focusX: Float, focusY: Float) {}
}
