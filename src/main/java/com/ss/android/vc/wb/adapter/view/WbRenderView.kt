/*
 * A view that records finger strokes as paths and redraws them all on each draw. It starts in view
 * mode, where touches pass through and nothing is recorded.
 */
package com.ss.android.vc.wb.adapter.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import android.view.View

/**
 * The whiteboard's drawing surface: the strokes the user draws with a finger, unless it is in view
 * mode, where it only shows them.
 */
class WbRenderView(context: Context) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = 6f
    }
    /**
     * Each touch-down starts a new path. Paths stay until clear() is called.
     */
    private val strokes = ArrayList<Path>()

    var isViewMode = true

    val strokeCount: Int get() = strokes.size

    fun clear() {
        strokes.clear()
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false in view mode lets the parent or views beneath take the touch.
        if (isViewMode) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> strokes.add(Path().apply { moveTo(event.x, event.y) })
            // A move extends the latest stroke. With no stroke yet, the move is dropped.
            MotionEvent.ACTION_MOVE -> strokes.lastOrNull()?.lineTo(event.x, event.y)
        }
        invalidate()
        // Returning true claims the gesture, so its later moves keep arriving here.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        strokes.forEach { canvas.drawPath(it, paint) }
    }
}
