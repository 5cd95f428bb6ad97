package com.ss.android.vc.common.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

/**
 * The meeting modules' threads: the main (UI) thread, and the RTC work thread that the RTC service
 * posts its engine calls to.
 */
object ThreadUtils2 {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val rtcThread by lazy { HandlerThread("vc-rtc").apply { start() } }

    /** Runs at once on the main thread, else posts to it. */
    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else mainHandler.post(runnable)
    }

    @JvmStatic
    fun postToMainThread(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    @JvmStatic
    fun getRtcLooper(): Looper = rtcThread.looper

    @JvmStatic
    fun postOnUiThread(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(runnable, delayMillis)
    }
}
