package com.larksuite.framework.ui.dragger

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.Window

/**
 * Moves a window up and down with a finger that drags one of its views, as a sheet's handle does.
 */
class WindowDragger(private val window: Window) {
    private var lastRawY = 0f

    @SuppressLint("ClickableViewAccessibility")
    fun attach(handle: View) {
        handle.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> lastRawY = event.rawY
                MotionEvent.ACTION_MOVE -> {
                    val attributes = window.attributes
                    attributes.y = (attributes.y + (event.rawY - lastRawY).toInt()).coerceAtLeast(0)
                    window.attributes = attributes
                    lastRawY = event.rawY
                }
            }
            true
        }
    }
}
