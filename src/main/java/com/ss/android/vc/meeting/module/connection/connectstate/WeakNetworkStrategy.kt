package com.ss.android.vc.meeting.module.connection.connectstate

/**
 * How the meeting rates its users' networks: a quality from 0 (unknown) to 6 (down), weak from 4.
 */
object WeakNetworkStrategy {
    const val WEAK_QUALITY = 4

    data class NetworkQualityInfo(val rtcJoinId: String, val quality: Int) {
        val isWeak: Boolean get() = quality >= WEAK_QUALITY
        val isExcellent: Boolean get() = quality == 1
        val isGood: Boolean get() = quality == 2
    }
}
