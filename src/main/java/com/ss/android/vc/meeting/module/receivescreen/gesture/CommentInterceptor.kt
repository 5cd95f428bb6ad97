/*
 * Feeds a view's touches to a GestureDetector for single and double taps and to a
 * ScaleGestureDetector for pinch zoom. Both report to one GestureListener, starting once
 * attachView installs the touch listener.
 */
package com.ss.android.vc.meeting.module.receivescreen.gesture

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

/**
 * Turns the touches on a view (a shared screen) into taps and zooms for its listener.
 */
class CommentInterceptor(context: Context, private val listener: GestureListener) {
    private val taps = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // A single tap is confirmed only after the double-tap timeout passes, so a double tap
        // never also reports a single tap.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean = true.also { listener.onSingleTap() }

        override fun onDoubleTap(e: MotionEvent): Boolean = true.also { listener.onDoubleTap() }
    })
    private val scales = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean =
            true.also { listener.onScale(detector.scaleFactor, detector.focusX, detector.focusY) }
    })

    fun attachView(view: View) {
        // Each event goes to the scale detector first, then to the tap detector. Returning true
        // consumes every touch, so the view's own click handling never sees them.
        view.setOnTouchListener { _, event ->
            scales.onTouchEvent(event)
            taps.onTouchEvent(event)
            true
        }
    }
}
