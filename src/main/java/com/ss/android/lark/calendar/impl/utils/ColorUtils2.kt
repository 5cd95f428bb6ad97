package com.ss.android.lark.calendar.impl.utils

import com.ss.android.lark.utils.UIHelper

/**
 * The calendar's string resources, read from the app's context.
 */
object ColorUtils2 {
    @JvmStatic
    fun getString(resId: Int): String = UIHelper.getString(resId)

    /** The plural form for [quantity], with the quantity filled in. */
    @JvmStatic
    fun getQuantityString(resId: Int, quantity: Int): String = UIHelper.getQuantityString(resId, quantity)
}
