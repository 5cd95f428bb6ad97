package com.ss.vc.base.platform.impl

import com.ss.android.lark.log.Log

/**
 * The meeting modules' log: each line is "[method] message" under the module's tag. i, info, log,
 * logMethod and trace write at info level; e, error and logError at error level.
 */
object Logger2 {
    private fun line(method: String?, msg: String?) = "${method.orEmpty()} ${msg.orEmpty()}"

    @JvmStatic fun i(tag: String?, method: String?, msg: String?) = Log.i(tag, line(method, msg))
    @JvmStatic fun info(tag: String?, method: String?, msg: String?) = Log.i(tag, line(method, msg))
    @JvmStatic fun log(tag: String?, method: String?, msg: String?) = Log.i(tag, line(method, msg))
    @JvmStatic fun logMethod(tag: String?, method: String?, msg: String?) = Log.i(tag, line(method, msg))
    @JvmStatic fun trace(tag: String?, method: String?, msg: String?) = Log.i(tag, line(method, msg))
    @JvmStatic fun e(tag: String?, method: String?, msg: String?) = Log.e(tag, line(method, msg))
    @JvmStatic fun error(tag: String?, method: String?, msg: String?) = Log.e(tag, line(method, msg))
    @JvmStatic fun logError(tag: String?, method: String?, msg: String?) = Log.e(tag, line(method, msg))
}
