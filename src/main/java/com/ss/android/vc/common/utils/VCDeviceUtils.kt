package com.ss.android.vc.common.utils

import android.content.Context
import android.content.res.Resources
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

    /** A pad whose window is narrower than a pad's screen: the meeting shows as a card beside another app. */
    @JvmStatic
    fun isCardMode(): Boolean = Resources.getSystem().configuration.smallestScreenWidthDp >= 600 &&
        VcDependency.getContext().resources.configuration.screenWidthDp < 600

    @JvmStatic
    fun isLargeScreenAccount(): Boolean = isPad()

    /** The height of the system status bar, from the framework's dimension. */
    @JvmStatic
    @JvmOverloads
    fun getStatusBarHeight(context: Context? = null): Int {
        val res = (context ?: VcDependency.getContext()).resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** Whether the device runs as a retail demo, where the panels that post are off. */
    @JvmStatic
    fun isRestrictedMode(): Boolean =
        (VcDependency.getContext().getSystemService(Context.USER_SERVICE) as android.os.UserManager).isDemoUser

    /** The screen's width in pixels, as the given activity (or the app) sees it. */
    @JvmStatic
    fun getScreenWidth(context: Context?): Int = (context ?: VcDependency.getContext()).resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = VcDependency.getContext().resources.displayMetrics.heightPixels
}
