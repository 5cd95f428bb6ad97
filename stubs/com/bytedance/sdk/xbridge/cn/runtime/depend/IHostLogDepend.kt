// Stand-in for the maker's xbridge SDK (outside code): the host's log depend, which reports the
// ad events that pages send, and its answer.
package com.bytedance.sdk.xbridge.cn.runtime.depend

import com.bytedance.sdk.xbridge.cn.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.cn.runtime.model.g_2

interface IHostLogDepend {
    fun handleReportADLog(bridgeContext: IBDXBridgeContext, methodName: String, params: g_2, callback: IReportADLogResultCallback)
}

interface IReportADLogResultCallback {
    fun onSuccess(msg: String)

    fun onFailure(code: Int, msg: String)
}
