package com.ss.android.lark.desktopmode.utils

import android.content.Context
import android.content.res.Configuration
import com.ss.android.lark.utils.LarkContext

/**
 * Whether the app runs on a desktop: the device docked in desk mode.
 */
object DesktopUtil {
    @JvmStatic
    fun isDesktopDevice(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_DESK

    @JvmStatic
    fun isDesktopMode(): Boolean = isDesktopDevice(LarkContext.getApplication())
}
