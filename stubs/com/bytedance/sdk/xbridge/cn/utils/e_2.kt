// Stand-in for the maker's xbridge SDK (outside code; the SDK ships with shortened names): finds
// the host's depends for a bridge call; e returns the log depend that the call's container hands.
package com.bytedance.sdk.xbridge.cn.utils

import com.bytedance.sdk.xbridge.cn.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostLogDepend

class e_2 {
    fun e(bridgeContext: IBDXBridgeContext): IHostLogDepend? = bridgeContext.getService(IHostLogDepend::class.java)

    companion object {
        @JvmField
        val a = e_2()
    }
}
