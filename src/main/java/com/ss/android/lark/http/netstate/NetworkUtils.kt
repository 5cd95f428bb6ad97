/*
 * Classifies the active network by its transport; Wi-Fi wins when the network reports Wi-Fi and
 * cellular together.
 */
package com.ss.android.lark.http.netstate

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * The kind of network that the device is on now.
 */
object NetworkUtils {
    enum class NetworkType { NONE, WIFI, MOBILE, OTHER }

    @JvmStatic
    fun getNetworkType(context: Context): NetworkType {
        // No connectivity service counts as no network.
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return NetworkType.NONE
        // No active network, or no capabilities for it, gives NONE.
        val caps = manager.getNetworkCapabilities(manager.activeNetwork) ?: return NetworkType.NONE
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.MOBILE
            else -> NetworkType.OTHER
        }
    }
}
