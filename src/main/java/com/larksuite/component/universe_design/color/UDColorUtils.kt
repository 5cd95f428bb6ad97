/*
 * Resolves colour and colour-list resources through ContextCompat, so they behave the same across
 * platform versions; JvmStatic lets Java call them statically.
 */
package com.larksuite.component.universe_design.color

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat

object UDColorUtils {
    @JvmStatic
    fun getColor(context: Context, resId: Int): Int = ContextCompat.getColor(context, resId)

    @JvmStatic
    fun getColorStateList(context: Context, resId: Int): ColorStateList? = ContextCompat.getColorStateList(context, resId)
}
