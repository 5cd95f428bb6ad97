package com.ss.android.vc.common.utils

import com.ss.android.vc.dependency.VcDependency

/**
 * Sizes of the meeting modules' views.
 */
object ColorUtils2 {
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * VcDependency.getContext().resources.displayMetrics.density + 0.5f).toInt()
}
