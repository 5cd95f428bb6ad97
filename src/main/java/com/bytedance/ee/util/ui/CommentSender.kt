package com.bytedance.ee.util.ui

import android.content.Context
import kotlin.math.roundToInt

/**
 * Unit helpers of the docs module.
 */
object CommentSender {
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}
