/*
 * Reads resources through the context that VcDependency.getContext gives, so they follow that
 * context's configuration and theme rather than an activity's. It also finds the activity behind a
 * context and checks whether that activity is still usable.
 */
package com.ss.android.vc.common.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.ss.android.vc.dependency.VcDependency

/**
 * Colours, drawables, texts and sizes of the meeting modules' views, read from the app's context.
 */
object ColorUtils2 {
    @JvmStatic
    fun getColor(resId: Int): Int = ContextCompat.getColor(VcDependency.getContext(), resId)

    @JvmStatic
    fun getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(VcDependency.getContext(), resId)

    @JvmStatic
    fun getString(resId: Int): String = VcDependency.getContext().getString(resId)

    /** The activity that a view's context wraps, or null. */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        // Unwraps ContextWrapper layers through baseContext until an Activity turns up; null, or a
        // context that is no ContextWrapper, gives null.
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 2.625 gives 7.875 +
     * 0.5, so 8.
     */
    @JvmStatic
    fun dp2px(dp: Int): Int = (dp * VcDependency.getContext().resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(dp: Int): Int = dp2px(dp)

    @JvmStatic
    fun isActivityAvailable(activity: Activity?): Boolean = activity != null && !activity.isFinishing && !activity.isDestroyed

    @JvmStatic
    fun getDimensionPixelSize(resId: Int): Int = VcDependency.getContext().resources.getDimensionPixelSize(resId)
}
