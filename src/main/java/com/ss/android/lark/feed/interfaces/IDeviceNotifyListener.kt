package com.ss.android.lark.feed.interfaces

/**
 * Hears whether this device shows notifications.
 */
fun interface IDeviceNotifyListener {
    fun onDeviceNotifyChanged(enabled: Boolean)
}
