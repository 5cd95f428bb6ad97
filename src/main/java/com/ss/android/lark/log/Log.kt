package com.ss.android.lark.log

/**
 * The app's log: each line goes to the platform log under its tag.
 */
object Log {
    @JvmStatic
    fun d(tag: String?, msg: String?) {
        android.util.Log.d(tag, msg.orEmpty())
    }

    /** A line under the default tag. */
    @JvmStatic
    fun i(msg: String?) = i("App", msg)

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        android.util.Log.i(tag, msg.orEmpty())
    }

    @JvmStatic
    @JvmOverloads
    fun w(tag: String?, msg: String?, tr: Throwable? = null) {
        android.util.Log.w(tag, msg.orEmpty(), tr)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, msg: String?, tr: Throwable? = null) {
        android.util.Log.e(tag, msg.orEmpty(), tr)
    }

    @JvmStatic
    fun getStackTraceString(tr: Throwable?): String = android.util.Log.getStackTraceString(tr)
}
