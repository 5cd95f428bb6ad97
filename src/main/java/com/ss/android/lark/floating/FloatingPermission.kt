package com.ss.android.lark.floating

import android.content.Context
import android.provider.Settings

/** Whether the app may draw its floating window over other apps. */
object FloatingPermission {
    @JvmStatic
    fun hasPermission(context: Context): Boolean = Settings.canDrawOverlays(context)
}
