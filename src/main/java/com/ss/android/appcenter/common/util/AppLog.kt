package com.ss.android.appcenter.common.util

import com.ss.android.lark.log.Log

/** The app center's log. */
object AppLog {
    @JvmStatic
    fun e(tag: String, msg: String) = Log.e(tag, msg)
}
