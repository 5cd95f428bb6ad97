/*
 * Gives the device's network type on demand or as live data. A NetworkState is mobile or Wi-Fi
 * only by exact type match.
 */
package com.bytedance.ee.bear.contract

import androidx.lifecycle.LiveData
import com.ss.android.lark.http.netstate.NetworkUtils

/** The device's network, now and as it changes. */
interface ConnectionService {
    fun getNetworkState(): NetworkState

    fun getNetworkStateLiveData(): LiveData<NetworkState>

    /**
     * Any type other than MOBILE or WIFI makes both checks false.
     */
    class NetworkState(val type: NetworkUtils.NetworkType) {
        fun isMobile() = type == NetworkUtils.NetworkType.MOBILE

        fun isWifi() = type == NetworkUtils.NetworkType.WIFI
    }
}
