package com.ss.android.vc.meeting.module.connection.connectstate

/**
 * Hears the network quality of the meeting's users change.
 */
fun interface WeakNetworkListener {
    fun onNetworkQualityChanged(info: WeakNetworkStrategy.NetworkQualityInfo)
}
