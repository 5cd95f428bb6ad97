/*
 * Declares callbacks for network type changes and for a Context being attached or detached.
 */
package network

import android.content.Context
import com.ss.android.lark.http.netstate.NetworkUtils

interface NetworkStateListener {

    fun onNetworkTypeChanged(type: NetworkUtils.NetworkType)

    fun onContextAttached(context: Context)

    fun onContextDetached(context: Context)
}
