/*
 * runOnUIThread runs the work at once when already on the main thread and otherwise posts it; the
 * delayed form always posts, even from the main thread.
 */
package com.larksuite.framework.thread

import android.os.Handler
import android.os.Looper

/** Runs work on the main thread. */
object ThreadUtils {
    private val main by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun runOnUIThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else main.post(runnable)
    }

    @JvmStatic
    fun runOnUIThread(runnable: Runnable, delayMillis: Long) {
        main.postDelayed(runnable, delayMillis)
    }
}
