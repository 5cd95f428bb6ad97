package com.ss.android.vc.common.utils

import com.ss.android.vc.dependency.VcDependency

/**
 * What kind of device the meeting runs on: a pad (and its large screen) is one whose smallest width
 * is at least 600dp.
 */
object VCDeviceUtils {
    @JvmStatic
    fun isPad(): Boolean = VcDependency.getContext().resources.configuration.smallestScreenWidthDp >= 600

    @JvmStatic
    fun isLargeScreen(): Boolean = isPad()

    @JvmStatic
    fun isLargeScreenAccount(): Boolean = isPad()

    /** The height of the system's status bar, 0 where the system names none. */
    @JvmStatic
    fun getStatusBarHeight(): Int {
        val res = VcDependency.getContext().resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
