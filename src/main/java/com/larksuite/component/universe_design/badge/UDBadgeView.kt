/*
 * Draws a badge as a text view on a rounded rectangle whose colour can be changed after creation.
 * The Builder only carries an optional text appearance style into the constructor.
 */
package com.larksuite.component.universe_design.badge

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * A badge: a red dot, or a pill with a count or a short text.
 */
class UDBadgeView(context: Context, style: Int) : AppCompatTextView(context) {
    private val background = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        // A radius far above the badge's height rounds its ends fully, giving a pill or, at the
        // minimum size, a circle.
        cornerRadius = 100f
        setColor(DEFAULT_COLOR)
    }

    init {
        if (style != 0) setTextAppearance(style)
        gravity = Gravity.CENTER
        setBackground(background)
        // At density 2 the side padding is 8 px and the minimum size is 16 px, so an empty badge
        // is a 16 px dot.
        val pad = (4 * resources.displayMetrics.density).toInt()
        setPadding(pad, 0, pad, 0)
        minWidth = (8 * resources.displayMetrics.density).toInt()
        minHeight = minWidth
    }

    fun setBadgeColor(color: Int) {
        background.setColor(color)
    }

    class Builder {
        private var style = 0

        fun style(style: Int): Builder {
            this.style = style
            return this
        }

        fun build(context: Context): UDBadgeView = UDBadgeView(context, style)
    }

    companion object {
        const val DEFAULT_COLOR = 0xFFF54A45.toInt()
    }
}
