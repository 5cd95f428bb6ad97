package com.ss.android.lark.mail.impl.utils

import android.os.Handler
import android.os.Looper

/** Posts the mail module's work to the main thread. */
object HandlerUtils {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun getMainHandler(): Handler = handler

    @JvmStatic
    fun post(runnable: Runnable) = handler.post(runnable)

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMillis: Long) = handler.postDelayed(runnable, delayMillis)

    @JvmStatic
    fun removeCallbacks(runnable: Runnable) = handler.removeCallbacks(runnable)

    /** Runs at once on the main thread, else posts there. */
    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else post(runnable)
    }
}
