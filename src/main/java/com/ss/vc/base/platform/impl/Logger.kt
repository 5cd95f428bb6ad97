package com.ss.vc.base.platform.impl

/**
 * The meeting modules' log, as Logger2 writes it.
 */
object Logger {
    @JvmStatic
    fun i(tag: String?, method: String?, msg: String?) = Logger2.i(tag, method, msg)

    @JvmStatic
    fun log(tag: String?, method: String?, msg: String?) = Logger2.i(tag, method, msg)
}
