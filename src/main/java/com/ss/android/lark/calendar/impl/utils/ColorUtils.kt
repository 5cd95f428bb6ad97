/*
 * Returns the colour of a resource id through UIHelper.getColor.
 */
package com.ss.android.lark.calendar.impl.utils

import com.ss.android.lark.utils.UIHelper

object ColorUtils {
    @JvmStatic
    fun getColor(resId: Int): Int = UIHelper.getColor(resId)
}
