/*
 * Declares the bridge contract for the "x.reportADLog" call. The parameter interface names the
 * keys read from the caller's payload, and the result interface names the "code" and "msg" keys
 * written back. The class fixes the call name and the access level, so a subclass supplies only
 * handle(). That handler receives a ReportADLogParams built from the payload and answers through a
 * CompletionBlock with a ReportADLogResult. The annotations carry the key paths and required
 * flags, so each keyPath string must match the key the caller sends.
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

abstract class AbstractReportADLog : XCoreIDLBridgeMethod<AbstractReportADLog.ReportADLogParams, AbstractReportADLog.ReportADLogResult>() {
    @XBridgeParamModel
    interface ReportADLogParams : XBaseParamModel {
        /**
         * "label" and "tag" are marked required but typed nullable, so ReportADLogMethod still
         * checks both and fails with -3 when either is null or an empty string.
         */
        @get:XBridgeParamField(keyPath = "label", isGetter = true, required = true)
        val label: String?
        
        @get:XBridgeParamField(keyPath = "tag", isGetter = true, required = true)
        val tag: String?
        
        @get:XBridgeParamField(keyPath = "refer", isGetter = true, required = false)
        val refer: String?
        
        @get:XBridgeParamField(keyPath = "groupID", isGetter = true, required = false)
        val groupID: String?
        
        @get:XBridgeParamField(keyPath = "creativeID", isGetter = true, required = false)
        val creativeID: String?
        
        @get:XBridgeParamField(keyPath = "logExtra", isGetter = true, required = false)
        val logExtra: String?
        
        @get:XBridgeParamField(keyPath = "extraParams", isGetter = true, required = false)
        val extraParams: MutableMap<String, Any>?
    }
    
    @XBridgeResultModel
    interface ReportADLogResult : XBaseResultModel {
        /**
         * Setters are annotated as well as getters, so a handler can fill the result and the
         * bridge can read it back under the same key.
         */
        @get:XBridgeParamField(keyPath = "code", isGetter = true, required = true)
        @set:XBridgeParamField(keyPath = "code", isGetter = false, required = true)
        var code: Number
        
        @get:XBridgeParamField(keyPath = "msg", isGetter = true, required = true)
        @set:XBridgeParamField(keyPath = "msg", isGetter = false, required = true)
        var msg: String
    }
    
    
    companion object {
        /**
         * This metadata is tied to the contract through the extension annotation, not through any
         * member a handler uses.
         */
        @XBridgeModelExtension
        private val extensions: Map<String, Any> = mapOf(
            "IDLVersion" to "1001",
            "UID" to "610908af37e39f003e7cc36e",
            "TicketID" to "16565",
        )
    }
    
    /**
     * The params and results arrays repeat the keyPath values of the two interfaces, so adding a
     * field means updating both places.
     */
    @XBridgeMethodName(
        name = "x.reportADLog",
        params = ["label", "tag", "refer", "groupID", "creativeID", "logExtra", "extraParams"],
        results = ["code", "msg"],
    )
    /**
     * This must equal the name in the annotation above and in the subclass's XBridgeMethod
     * annotation, so all three stay in step.
     */
    override val name: String = "x.reportADLog"
    
    /**
     * PROTECT is set both by annotation and as the overridden value, so both must change together.
     */
    @XBridgePermission(permission = IDLXBridgeMethod.Access.PROTECT)
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PROTECT
    
}
