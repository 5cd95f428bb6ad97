package com.bytedance.ee.larkwebview.bridge

import app.webbridge.BridgeCallback
import app.webbridge.BridgeHandler2
import com.bytedance.sdk.xbridge.cn.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.cn.registry.core.bridgeInterfaces.XCoreIDLBridgeMethod

/**
 * Takes a page's calls of the given xbridge methods (such as "x.reportALog") to the methods, and
 * their answers (`code`, `msg`, `data`) back to the page.
 */
class XBridgeMethodHandler(
    private val bridgeContext: IBDXBridgeContext,
    methods: List<XCoreIDLBridgeMethod<*, *>>,
) : BridgeHandler2 {
    private val byName = methods.associateBy { it.name }

    override fun handle(msg: Message?, callback: BridgeCallback?): Boolean {
        val method = byName[msg?.apiName] ?: return false
        @Suppress("UNCHECKED_CAST")
        val params = msg?.data as? Map<String, Any?> ?: emptyMap()
        method.realHandle(bridgeContext, params) { code, text, data ->
            callback?.respond(if (code == 1) Status.SUCCESS else Status.FAILED, mapOf("code" to code, "msg" to text, "data" to data))
        }
        return true
    }
}
