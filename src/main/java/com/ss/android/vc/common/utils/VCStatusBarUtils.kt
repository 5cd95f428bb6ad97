package com.ss.android.vc.common.utils

import android.app.Activity
import android.view.WindowManager
import androidx.core.content.ContextCompat
import java.util.WeakHashMap

/**
 * The status bar of the meeting's screens: its colour from a resource (the colour before it given
 * back when a dialog that covered the screen closes), and translucency.
 */
object VCStatusBarUtils {
    private val previous = WeakHashMap<Activity, Int>()

    @JvmStatic
    fun setStatusBarColor(activity: Activity?, colorRes: Int) {
        val window = activity?.window ?: return
        previous.getOrPut(activity) { window.statusBarColor }
        window.statusBarColor = ContextCompat.getColor(activity, colorRes)
    }

    @JvmStatic
    fun restoreStatusBarColor(activity: Activity?) {
        val color = previous.remove(activity ?: return) ?: return
        activity.window.statusBarColor = color
    }

    @JvmStatic
    fun setTranslucent(activity: Activity?, translucent: Boolean) {
        val window = activity?.window ?: return
        if (translucent) window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }
}
