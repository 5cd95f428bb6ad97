package com.ss.android.vc.common.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.ss.vc.base.platform.impl.Logger2

/**
 * A handler that logs each message that takes longer than a frame to handle.
 */
class VcMonitorableHandler(looper: Looper) : Handler(looper) {
    override fun dispatchMessage(msg: Message) {
        val start = System.currentTimeMillis()
        super.dispatchMessage(msg)
        val cost = System.currentTimeMillis() - start
        if (cost > 16) Logger2.i("VcMonitorableHandler", "[dispatchMessage]", "cost=$cost what=${msg.what}")
    }
}
