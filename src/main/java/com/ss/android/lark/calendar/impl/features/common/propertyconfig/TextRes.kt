package com.ss.android.lark.calendar.impl.features.common.propertyconfig

import android.content.Context

/** A text of the calendar's screens: a string resource and its format arguments. */
class TextRes(val resId: Int, vararg val formatArgs: Any) {
    fun getText(context: Context): String = context.getString(resId, *formatArgs)
}
