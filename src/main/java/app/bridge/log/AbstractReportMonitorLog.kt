/*
 * Declares the contract for "x.reportMonitorLog". It takes a required log type plus an optional
 * service name, numeric status and map of values, and its result model is empty. Subclasses
 * implement handle() against these types, while the call name and PROTECT access are fixed here.
 * Unlike the other two log contracts, its extension map holds a single entry and its method
 * annotation gives no results list.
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

abstract class AbstractReportMonitorLog : XCoreIDLBridgeMethod<AbstractReportMonitorLog.ReportMonitorLogParams, AbstractReportMonitorLog.ReportMonitorLogResult>() {
    @XBridgeParamModel
    interface ReportMonitorLogParams : XBaseParamModel {
        @get:XBridgeParamField(keyPath = "logType", isGetter = true, required = true)
        val logType: String?
        
        @get:XBridgeParamField(keyPath = "service", isGetter = true, required = false)
        val service: String?
        
        @get:XBridgeParamField(keyPath = "status", isGetter = true, required = false)
        val status: Number?
        
        @get:XBridgeParamField(keyPath = "value", isGetter = true, required = false)
        val value: MutableMap<String, Any>?
    }
    
    @XBridgeResultModel
    interface ReportMonitorLogResult : XBaseResultModel
    
    
    companion object {
        @XBridgeModelExtension
        private val extensions: Map<String, Any> = mapOf(
            "TicketID" to "16568",
        )
    }
    
    /**
     * The key list matches the four keyPath values of ReportMonitorLogParams, so the two must
     * change together.
     */
    @XBridgeMethodName(
        name = "x.reportMonitorLog",
        params = ["logType", "service", "status", "value"],
    )
    override val name: String = "x.reportMonitorLog"
    
    @XBridgePermission(permission = IDLXBridgeMethod.Access.PROTECT)
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PROTECT
    
}
