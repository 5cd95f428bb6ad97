package com.bytedance.ee.bear.browser.plugin

import android.widget.TextView
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A docs page's title bar: its listeners hear each change of the device state that it follows.
 */
class TitleBar(val view: TextView) {
    interface TitleBarStateListener {
        fun onTitleBarStateChanged(deviceInfo: DeviceInfo)
    }

    private val listeners = CopyOnWriteArrayList<TitleBarStateListener>()

    var deviceInfo = DeviceInfo(false)
        set(value) {
            field = value
            listeners.forEach { it.onTitleBarStateChanged(value) }
        }

    fun addStateListener(listener: TitleBarStateListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeStateListener(listener: TitleBarStateListener) {
        listeners.remove(listener)
    }
}
