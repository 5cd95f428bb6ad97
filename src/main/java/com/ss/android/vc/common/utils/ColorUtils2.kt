package com.ss.android.vc.common.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.ss.android.vc.dependency.VcDependency

/**
 * Sizes and resources of the meeting modules' views, read from the app's context.
 */
object ColorUtils2 {
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * VcDependency.getContext().resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getString(resId: Int): String = VcDependency.getContext().getString(resId)

    @JvmStatic
    fun getColor(resId: Int): Int = VcDependency.getContext().getColor(resId)

    /** The activity that a view's context wraps, or null. */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}
