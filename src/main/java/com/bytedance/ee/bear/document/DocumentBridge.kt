package com.bytedance.ee.bear.document

import app.webbridge.BridgeCallback
import app.webbridge.BridgeHandler2
import com.alibaba.fastjson.JSON
import com.bytedance.ee.larkwebview.bridge.Message
import com.bytedance.ee.larkwebview.bridge.Status
import jsbridge.BridgeHandler
import jsbridge.JSHandler
import jsbridge.ResultCallback
import java.util.concurrent.ConcurrentHashMap

/**
 * The docs JS bridge of a page: takes the page's calls of the APIs that the page's plugins answer,
 * hands each its parameters as JSON text, and their answers back to the page.
 */
class DocumentBridge : BridgeHandler2 {
    val handlers: MutableMap<String, BridgeHandler<*>> = ConcurrentHashMap()
    val jsHandlers: MutableMap<String, JSHandler<*>> = ConcurrentHashMap()

    @Suppress("UNCHECKED_CAST")
    override fun handle(msg: Message?, callback: BridgeCallback?): Boolean {
        val name = msg?.apiName ?: return false
        val handler = handlers[name] as BridgeHandler<String>?
        val jsHandler = jsHandlers[name] as JSHandler<String>?
        if (handler == null && jsHandler == null) return false
        val data = msg.data?.let { it as? String ?: JSON.toJSONString(it) }
        val result = ResultCallback { callback?.respond(Status.SUCCESS, it) }
        if (handler != null) handler.handle(data, result) else jsHandler!!.handle(data, result)
        return true
    }
}
