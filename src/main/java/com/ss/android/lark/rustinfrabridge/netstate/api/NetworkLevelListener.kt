/*
 * Declares a callback that receives a network level, which is one of three named levels.
 */
package com.ss.android.lark.rustinfrabridge.netstate.api

/**
 * Hears the network quality change.
 */
interface NetworkLevelListener {
    fun onNetworkLevelChanged(level: NetworkLevel)

    enum class NetworkLevel {
        EXCELLENT,
        WEAK,
        UNAVAILABLE
    }
}
