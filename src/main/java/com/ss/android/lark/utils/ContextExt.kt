package com.ss.android.lark.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** The activity behind a context, null when there is none. */
fun findActivity(context: Context): Activity? {
    var c: Context? = context
    while (c is ContextWrapper) {
        if (c is Activity) return c
        c = c.baseContext
    }
    return null
}
