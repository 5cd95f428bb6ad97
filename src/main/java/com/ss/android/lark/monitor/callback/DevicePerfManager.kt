package com.ss.android.lark.monitor.callback

import android.app.ActivityManager
import android.content.Context
import com.ss.android.lark.utils.LarkContext

/**
 * The device's performance class.
 */
class DevicePerfManager private constructor() {
    /**
     * A low device: the system says it is low on RAM, or it has less than 3 GB.
     */
    fun isLowDevice(): Boolean {
        val am = LarkContext.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memory = ActivityManager.MemoryInfo().also { am.getMemoryInfo(it) }
        return am.isLowRamDevice || memory.totalMem in 1 until LOW_DEVICE_MEMORY
    }

    companion object {
        private const val LOW_DEVICE_MEMORY = 3L * 1024 * 1024 * 1024
        private val INSTANCE = DevicePerfManager()

        @JvmStatic
        fun getInstance(): DevicePerfManager = INSTANCE
    }
}
