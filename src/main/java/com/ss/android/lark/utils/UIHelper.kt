/*
 * Every helper reads from the Application held by LarkContext, so none of them works before
 * LarkContext.init.
 */
package com.ss.android.lark.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * Resource and unit helpers over the application context.
 */
object UIHelper {
    @JvmStatic
    fun getContext(): Context = LarkContext.getApplication()

    @JvmStatic
    fun getString(resId: Int): String = getContext().getString(resId)

    /**
     * The quantity both picks the plural form and fills the format argument, so 3 selects the
     * plural form that fits 3 and prints 3.
     */
    @JvmStatic
    fun getQuantityString(resId: Int, quantity: Int): String =
        getContext().resources.getQuantityString(resId, quantity, quantity)

    /**
     * Fills each {{key}} of the string with its value; the arguments are key, value pairs.
     */
    @JvmStatic
    fun mustacheFormat(resId: Int, vararg keyValues: String?): String {
        // Keys and values are read in pairs, so a final key without a value is ignored. A null
        // value replaces its key with nothing. For example, the pair k, v turns a{{k}} into av.
        var text = getString(resId)
        for (i in 0 until keyValues.size - 1 step 2) {
            text = text.replace("{{" + keyValues[i] + "}}", keyValues[i + 1].orEmpty())
        }
        return text
    }

    @JvmStatic
    fun getColor(resId: Int): Int = ContextCompat.getColor(getContext(), resId)

    @JvmStatic
    fun getDrawable(resId: Int): Drawable = ContextCompat.getDrawable(getContext(), resId)!!

    @JvmStatic
    fun getDimens(resId: Int): Int = getContext().resources.getDimensionPixelSize(resId)

    /**
     * Adding 0.5 before truncating rounds non-negative results to the nearest pixel. For example,
     * 10 dp at density 2.75 is 27.5, which becomes 28.
     */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * getContext().resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

    @JvmStatic
    fun sp2px(sp: Float): Int = (sp * getContext().resources.displayMetrics.scaledDensity + 0.5f).toInt()

    @JvmStatic
    fun px2dp(px: Int): Int = (px / getContext().resources.displayMetrics.density + 0.5f).toInt()
}
