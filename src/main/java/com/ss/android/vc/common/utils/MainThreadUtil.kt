/*
 * Posts runnables to the main looper after a delay, through one handler shared by all callers.
 */
package com.ss.android.vc.common.utils

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main thread.
 */
object MainThreadUtil {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        handler.postDelayed(runnable, delayMillis)
    }
}
