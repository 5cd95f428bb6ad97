package com.larksuite.framework.utils

import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * The build the app runs as.
 */
object DevEnvUtil {
    /**
     * Whether the app is a debuggable build.
     */
    @JvmStatic
    fun isDebugMode(context: Context): Boolean = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /** Whether the app is a development package: a debuggable build. */
    @JvmStatic
    fun isDevelopPackage(context: Context): Boolean = isDebugMode(context)
}
