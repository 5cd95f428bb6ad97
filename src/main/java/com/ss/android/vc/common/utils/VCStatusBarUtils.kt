package com.ss.android.vc.common.utils

import android.app.Activity
import android.view.WindowManager
import androidx.core.content.ContextCompat

/**
 * The status bar of the meeting's screens: its colour from a resource, and translucency.
 */
object VCStatusBarUtils {
    @JvmStatic
    fun setStatusBarColor(activity: Activity?, colorRes: Int) {
        activity?.window?.statusBarColor = ContextCompat.getColor(activity ?: return, colorRes)
    }

    @JvmStatic
    fun setTranslucent(activity: Activity?, translucent: Boolean) {
        val window = activity?.window ?: return
        if (translucent) window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }
}
