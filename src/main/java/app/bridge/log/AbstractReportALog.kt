/*
 * Declares only the bridge contract: the annotated interfaces map the call's JSON keys to typed
 * getters and the result's keys to setters, marking which keys a call must carry. Being abstract,
 * the class is completed by a subclass that handles the call.
 */
package app.bridge.log

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgeMethodName
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgeParamField
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgePermission
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.bridgeInterfaces.XCoreIDLBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

/**
 * Bridge contract for "x.reportALog": a page's line for the app's log, with its level, tag and
 * the code position it comes from.
 */
abstract class AbstractReportALog : XCoreIDLBridgeMethod<AbstractReportALog.ReportALogParams, AbstractReportALog.ReportALogResult>() {
    @XBridgeParamModel
    interface ReportALogParams : XBaseParamModel {
        /**
         * Level, message and tag are marked required, yet their getters are nullable, so code that
         * reads them still has to handle null.
         */
        @get:XBridgeParamField(keyPath = "level", isGetter = true, required = true)
        val level: String?

        @get:XBridgeParamField(keyPath = "message", isGetter = true, required = true)
        val message: String?

        @get:XBridgeParamField(keyPath = "tag", isGetter = true, required = true)
        val tag: String?

        @get:XBridgeParamField(keyPath = "codePosition", isGetter = true, required = false)
        val codePosition: CodePosition?
    }

    /**
     * The nested object under codePosition is optional as a whole, but when present its file,
     * function and line keys are all required.
     */
    interface CodePosition : XBaseModel {
        @get:XBridgeParamField(keyPath = "file", isGetter = true, required = true)
        val file: String

        @get:XBridgeParamField(keyPath = "function", isGetter = true, required = true)
        val function: String

        /**
         * Typed Number rather than Int, so either a JSON integer or a decimal fits; readers
         * convert it as they need.
         */
        @get:XBridgeParamField(keyPath = "line", isGetter = true, required = true)
        val line: Number
    }

    @XBridgeResultModel
    interface ReportALogResult : XBaseResultModel {
        /**
         * Both result keys have setters as well as getters, since the result model is filled in
         * after it is made.
         */
        @get:XBridgeParamField(keyPath = "code", isGetter = true, required = true)
        @set:XBridgeParamField(keyPath = "code", isGetter = false, required = true)
        var code: Number

        @get:XBridgeParamField(keyPath = "msg", isGetter = true, required = true)
        @set:XBridgeParamField(keyPath = "msg", isGetter = false, required = true)
        var msg: String
    }

    /**
     * The annotation's params and results list the same keys that the param and result interfaces
     * declare.
     */
    @XBridgeMethodName(name = "x.reportALog", params = ["level", "message", "tag", "codePosition"], results = ["code", "msg"])
    override val name: String = "x.reportALog"

    /**
     * The access level appears both in the annotation and in the property, and the two agree.
     */
    @XBridgePermission(permission = IDLXBridgeMethod.Access.PROTECT)
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PROTECT
}
