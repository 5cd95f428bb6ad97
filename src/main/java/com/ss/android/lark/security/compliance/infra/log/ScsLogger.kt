/*
 * Forwards info and error lines to the app log under the caller's tag, as static methods for Java.
 */
package com.ss.android.lark.security.compliance.infra.log

import com.ss.android.lark.log.Log

/**
 * The security module's log.
 */
object ScsLogger {
    @JvmStatic
    fun info(tag: String, msg: String) = Log.i(tag, msg)

    @JvmStatic
    fun error(tag: String, msg: String) = Log.e(tag, msg)
}
