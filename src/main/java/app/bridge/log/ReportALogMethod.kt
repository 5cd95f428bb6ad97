/*
 * Implements "x.reportALog" by validating level, message and tag, reading an optional code
 * position, and writing one entry through LogBridge.logger. It answers with code 1 on success and
 * with -3 when a field is missing or the logger throws IllegalArgumentException.
 */
package app.bridge.log

import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import app.bridge.logger.LogBridge
import app.bridge.error.ErrorLogger
import app.bridge.model.ModelCreator

@XBridgeMethod(
    name = "x.reportALog",
)
class ReportALogMethod : AbstractReportALog() {
    
    override fun canRunInBackground(): Boolean = true
    
    override fun handle(
        bridgeContext: IBDXBridgeContext,
        params: ReportALogParams,
        callback: CompletionBlock<ReportALogResult>,
    ) {
        try {
            // A NullPointerException thrown while reading these fields is handled the same way as
            // an empty value.
            if (params.level.isNullOrEmpty() || params.message.isNullOrEmpty() || params.tag.isNullOrEmpty()) {
                callback.onFailure(-3)
                return
            }
        } catch (npe: NullPointerException) {
            callback.onFailure(-3)
            return
        }
        val message = params.message
        val tag = params.tag
        val level = params.level
        val codePosition = params.codePosition
        var file = ""
        var func = ""
        var line = 0
        if (codePosition != null) {
            // toInt() truncates a decimal line number, so 12.7 becomes 12.
            line = codePosition.line.toInt()
            func = codePosition.function
            file = codePosition.file
        }
        try {
            LogBridge.logger.log(message, tag, level, file, func, line)
            val result = ModelCreator.create(ReportALogResult::class)
            result.code = 1
            result.msg = ""
            callback.onSuccess(result)
        } catch (iae: IllegalArgumentException) {
    		ErrorLogger.log(iae.message.toString())
            callback.onFailure(-3, "Level is illegal!")
        }
    }
    
    companion object
}
