/*
 * Converts dp to pixels with the system's or a context's density, rounding to the nearest pixel,
 * and changes a view's height only when it differs.
 */
package com.ss.android.appcenter.common.util

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat

/** Sizes in dp, drawables and view heights for the app center's views. */
object DensityUtil {
    /**
     * Adding 0.5 before the cut rounds: 10 dp at density 2.625 is 26.25, plus 0.5 gives 26.75, so
     * 26 px.
     */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getDrawable(context: Context, resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    @JvmStatic
    fun setHeight(view: View, height: Int) {
        // A view without layout params is left alone, and setting them again only on a change
        // spares a layout request.
        val params = view.layoutParams ?: return
        if (params.height != height) {
            params.height = height
            view.layoutParams = params
        }
    }
}
