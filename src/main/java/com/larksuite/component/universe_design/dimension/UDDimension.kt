package com.larksuite.component.universe_design.dimension

import android.content.Context
import android.util.TypedValue

/**
 * A size of the design system, in its unit.
 */
sealed class UDDimension {
    abstract fun toPixels(context: Context): Int

    class Dp(val value: Int) : UDDimension() {
        override fun toPixels(context: Context) =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()
    }
}
