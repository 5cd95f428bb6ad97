package com.ss.android.vc.common.utils

import com.ss.android.vc.dependency.VcDependency

/**
 * Sizes and resources of the meeting modules' views, read from the app's context.
 */
object ColorUtils2 {
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * VcDependency.getContext().resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getString(resId: Int): String = VcDependency.getContext().getString(resId)
}
