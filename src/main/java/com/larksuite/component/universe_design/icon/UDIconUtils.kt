/*
 * The tinted form loads the plain icon first, so resource 0 gives a tinted transparent drawable.
 */
package com.larksuite.component.universe_design.icon

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Loads an icon drawable, tinted when a colour is given; resource 0 is an empty icon.
 */
object UDIconUtils {
    /**
     * The non-null assertion throws if the resource loads as null.
     */
    @JvmStatic
    fun getIconDrawable(context: Context, resId: Int): Drawable =
        if (resId == 0) ColorDrawable(Color.TRANSPARENT) else ContextCompat.getDrawable(context, resId)!!

    /**
     * mutate gives the icon its own state, so tinting it leaves other drawables from the same
     * resource untinted.
     */
    @JvmStatic
    fun getIconDrawable(context: Context, resId: Int, tintColor: Int): Drawable =
        getIconDrawable(context, resId).let { icon ->
            DrawableCompat.wrap(icon.mutate()).also { DrawableCompat.setTint(it, tintColor) }
        }
}
