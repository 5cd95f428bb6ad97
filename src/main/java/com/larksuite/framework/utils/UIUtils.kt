/*
 * Converts dp to pixels and reads colour resources.
 */
package com.larksuite.framework.utils

import android.content.Context
import androidx.core.content.ContextCompat

object UIUtils {
    /**
     * Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, so 5 px.
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getColor(context: Context, resId: Int): Int = ContextCompat.getColor(context, resId)
}
