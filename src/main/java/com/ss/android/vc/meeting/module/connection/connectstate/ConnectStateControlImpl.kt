package com.ss.android.vc.meeting.module.connection.connectstate

import com.ss.android.vc.meeting.module.MeetingContentControls
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The network quality of the meeting's users, by their RTC join ids, as the RTC engine reports it;
 * its listeners (the top bar, the tiles) hear each change.
 */
class ConnectStateControlImpl : MeetingContentControls.ConnectStateControl {
    private val qualities = ConcurrentHashMap<String, WeakNetworkStrategy.NetworkQualityInfo>()
    private val listeners = CopyOnWriteArrayList<WeakNetworkListener>()

    override fun addConnectStateListener(listener: WeakNetworkListener) {
        listeners.addIfAbsent(listener)
    }

    override fun removeConnectStateListener(listener: WeakNetworkListener) {
        listeners.remove(listener)
    }

    override fun getNetworkQuality(rtcJoinId: String?): WeakNetworkStrategy.NetworkQualityInfo? = rtcJoinId?.let { qualities[it] }

    fun onNetworkQuality(rtcJoinId: String, quality: Int) {
        val info = WeakNetworkStrategy.NetworkQualityInfo(rtcJoinId, quality)
        if (qualities.put(rtcJoinId, info) == info) return
        listeners.forEach { it.onNetworkQualityChanged(info) }
    }
}
