/*
 * Serves the one ConnectionService. Each read asks NetworkUtils for the current type. The live
 * data is built on first request, starts with that reading, and is refreshed from the system's
 * default-network callback.
 */
package com.bytedance.ee.bear.contract

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ss.android.lark.http.netstate.NetworkUtils
import com.ss.android.lark.utils.LarkContext

/**
 * The app's ConnectionService: reads the network from the system, and hears it change once the live
 * state is first asked for.
 */
object ConnectionServices : ConnectionService {
    /**
     * Lazy, so the callback is registered once, on the first getNetworkStateLiveData call. If no
     * ConnectivityManager is found, the data keeps its first value. postValue lets the callback's
     * own thread publish the new state.
     */
    private val liveData: MutableLiveData<ConnectionService.NetworkState> by lazy {
        MutableLiveData(getNetworkState()).also { data ->
            LarkContext.getApplication().getSystemService(ConnectivityManager::class.java)
                ?.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                    override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) = data.postValue(getNetworkState())

                    override fun onLost(network: Network) = data.postValue(getNetworkState())
                })
        }
    }

    @JvmStatic
    fun getInstance(): ConnectionService = this

    override fun getNetworkState() = ConnectionService.NetworkState(NetworkUtils.getNetworkType(LarkContext.getApplication()))

    override fun getNetworkStateLiveData(): LiveData<ConnectionService.NetworkState> = liveData
}
