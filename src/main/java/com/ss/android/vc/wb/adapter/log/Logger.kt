package com.ss.android.vc.wb.adapter.log

import com.ss.android.lark.log.Log

/**
 * The whiteboard adapter's logs; main is the meeting's own.
 */
class Logger private constructor() {
    fun debug(tag: String, msg: String) = Log.d(tag, msg)

    companion object {
        @JvmStatic
        val main = Logger()
    }
}
