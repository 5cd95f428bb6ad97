/*
 * Implements "x.reportADLog" by checking the two required fields and packing all seven parameters
 * into one object. It passes that object, with a wrapped callback, to the log dependency found for
 * the bridge context. Replies reach the caller only through ReportADLogCallback. On success it
 * turns the message into a result with code 1, and on failure it passes the code and message
 * through unchanged.
 */
package app.bridge.log

import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.runtime.depend.IReportADLogResultCallback
import com.bytedance.sdk.xbridge.cn.runtime.model.g_2
import com.bytedance.sdk.xbridge.cn.utils.e_2
import app.bridge.model.ModelCreator

@XBridgeMethod(
    name = "x.reportADLog",
)
class ReportADLogMethod : AbstractReportADLog() {
        
    /**
     * Returning true allows the bridge to run this handler in the background.
     */
    override fun canRunInBackground(): Boolean = true
    
    override fun handle(
        bridgeContext: IBDXBridgeContext,
        params: ReportADLogParams,
        callback: CompletionBlock<ReportADLogResult>,
    ) {
        // isNullOrEmpty rejects both absent and "" values, so label = "" fails with -3 before any
        // log dependency is looked up.
        if (params.label.isNullOrEmpty() || params.tag.isNullOrEmpty()) {
            callback.onFailure(-3)
            return
        }
        val jsonParams =
            g_2(
                params.label,
                params.tag,
                params.refer,
                params.groupID,
                params.creativeID,
                params.logExtra,
                params.extraParams
            )
        // Host log dependency registered for this bridge context, if any
        val logDepend = e_2.a.e(bridgeContext)
        // When no log dependency is found, the callback fails with the same code used for bad input.
        if (logDepend == null) {
            callback.onFailure(-3, "log depend not registered")
            return
        }
        // The method's own name is passed along with the packed parameters, and the callback
        // wrapper is the only route back to the caller.
        logDepend.handleReportADLog(bridgeContext, name, jsonParams, ReportADLogCallback(callback))
    }
    
    internal class ReportADLogCallback(
        private val block: CompletionBlock<ReportADLogResult>,
    ) : IReportADLogResultCallback {
        override fun onSuccess(msg: String) {
            // Code 1 marks success, and the message from the host is returned as it is.
            val result = ModelCreator.create(ReportADLogResult::class)
            result.code = 1
            result.msg = msg
            block.onSuccess(result)
        }
        
        override fun onFailure(code: Int, msg: String) {
            block.onFailure(code, msg)
        }
    }
}
