package com.bytedance.ee.lark.infra.foundation.log

/**
 * The gadget runtime's log: the message parts are joined into one line.
 */
object AppBrandLogger {
    @JvmStatic
    fun i(tag: String, vararg msgs: Any?) {
        android.util.Log.i(tag, msgs.joinToString(""))
    }

    @JvmStatic
    fun e(tag: String, vararg msgs: Any?) {
        android.util.Log.e(tag, msgs.joinToString(""))
    }
}
