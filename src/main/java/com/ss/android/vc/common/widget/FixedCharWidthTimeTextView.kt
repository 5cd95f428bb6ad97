package com.ss.android.vc.common.widget

import android.content.Context
import android.util.AttributeSet

/**
 * Shows a running time; it keeps the widest width it has shown, so that the digits changing don't
 * move what stands beside it.
 */
class FixedCharWidthTimeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LineHeightTextView(context, attrs) {
    fun setAdaptiveWidthText(time: String) {
        text = time
        minWidth = maxOf(minWidth, paint.measureText(time).toInt() + paddingLeft + paddingRight)
    }
}
