/*
 * Reads sizes from the system resources, so no Context is needed; values are pixels at call time.
 */
package com.bytedance.ee.util.ui

import android.content.res.Resources

/**
 * The device screen's size in pixels.
 */
object ScreenUtils {
    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels
}
