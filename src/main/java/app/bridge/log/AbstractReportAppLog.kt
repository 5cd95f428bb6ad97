/*
 * Declares the contract for "x.reportAppLog". The call takes a required event name and an optional
 * map of event parameters, and returns a result model with no fields of its own. Concrete
 * subclasses implement handle() with these types, while the call name, the key lists and PROTECT
 * access are fixed here.
 */
package app.bridge.log

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgeMethodName
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgeModelExtension
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgeParamField
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgePermission
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.bridgeInterfaces.XCoreIDLBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

abstract class AbstractReportAppLog : XCoreIDLBridgeMethod<AbstractReportAppLog.ReportAppLogParams, AbstractReportAppLog.ReportAppLogResult>() {
    @XBridgeParamModel
    interface ReportAppLogParams : XBaseParamModel {
        /**
         * This field is marked required yet typed nullable, so a handler still needs its own null
         * or empty check before using it.
         */
        @get:XBridgeParamField(keyPath = "eventName", isGetter = true, required = true)
        val eventName: String?
        
        @get:XBridgeParamField(keyPath = "params", isGetter = true, required = false)
        val params: MutableMap<String, Any>?
    }
    
    /**
     * The result declares no keys, which matches the single empty entry in the results array of
     * the method annotation.
     */
    @XBridgeResultModel
    interface ReportAppLogResult : XBaseResultModel
    
    
    companion object {
        @XBridgeModelExtension
        private val extensions: Map<String, Any> = mapOf(
            "IDLVersion" to "1004",
            "UID" to "6109074037e39f003e7cc36a",
            "TicketID" to "16359",
        )
    }
    
    /**
     * The params array lists the same two keys as the keyPath values above, so a new parameter
     * must be added in both places.
     */
    @XBridgeMethodName(
        name = "x.reportAppLog",
        params = ["eventName", "params"],
        results = [""],
    )
    override val name: String = "x.reportAppLog"
    
    @XBridgePermission(permission = IDLXBridgeMethod.Access.PROTECT)
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PROTECT
    
}
