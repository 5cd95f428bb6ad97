package com.ss.android.vc.meeting.module.localshare

/**
 * The scanner that listens for a meeting room's ultrasonic signal to share to it; while it scans it
 * holds the microphone.
 */
class UssScanner private constructor() {
    @Volatile
    private var scanning = false
    private var callback: (() -> Unit)? = null

    fun isScanning(): Boolean = scanning

    fun startScan() {
        scanning = true
    }

    fun stopScan() {
        scanning = false
    }

    fun setCallback(callback: (() -> Unit)?) {
        this.callback = callback
    }

    companion object {
        private val INSTANCE = UssScanner()

        fun getInstance(): UssScanner = INSTANCE
    }
}
