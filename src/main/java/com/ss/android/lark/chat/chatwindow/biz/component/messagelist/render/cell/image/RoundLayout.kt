package com.ss.android.lark.chat.chatwindow.biz.component.messagelist.render.cell.image

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout

/**
 * A frame with rounded corners and a border, drawn over its content.
 */
class RoundLayout(context: Context) : FrameLayout(context) {
    private val frame = GradientDrawable()
    private val density = context.resources.displayMetrics.density
    var radii = FloatArray(4)
        private set
    var borderWidth = 0f
        private set
    private var borderColor = 0

    init {
        foreground = frame
    }

    fun setRadius(radiusDp: Float) = setCornerRadii(radiusDp, radiusDp, radiusDp, radiusDp)

    /** Radii of the top left, top right, bottom right and bottom left corners, in dp. */
    fun setCornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        radii = floatArrayOf(topLeft, topRight, bottomRight, bottomLeft)
        frame.cornerRadii = radii.flatMap { listOf(it * density, it * density) }.toFloatArray()
    }

    fun setBorderWidth(widthDp: Float) {
        borderWidth = widthDp
        frame.setStroke((widthDp * density).toInt(), borderColor)
    }

    fun setBorderColor(color: Int) {
        borderColor = color
        frame.setStroke((borderWidth * density).toInt(), color)
    }
}
