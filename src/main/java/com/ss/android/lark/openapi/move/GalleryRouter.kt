package com.ss.android.lark.openapi.move

import android.content.Context
import app.webbridge.BridgeCallback
import app.webbridge.BridgeHandler
import app.webbridge.BridgeHandler2
import app.webbridge.JsonParamFormatter
import com.alibaba.fastjson.JSON
import com.bytedance.ee.larkwebview.bridge.Message
import com.bytedance.ee.larkwebview.bridge.Status
import java.util.concurrent.ConcurrentHashMap

/**
 * The JS APIs that a web container injects into its bridge, by name. A page's call of one reaches
 * its handler with the call's data turned into the handler's data type and the container's context.
 */
class GalleryRouter(private val context: Context) : BridgeHandler2 {
    private val apis = ConcurrentHashMap<String, BridgeHandler<*, *>>()

    fun register(name: String, handler: BridgeHandler<*, *>) {
        apis[name] = handler
    }

    override fun handle(msg: Message?, callback: BridgeCallback?): Boolean {
        @Suppress("UNCHECKED_CAST")
        val api = apis[msg?.apiName ?: return false] as BridgeHandler<Any, Context>? ?: return false
        val reply = callback ?: object : BridgeCallback {}
        if (!api.isEnabled() || !BridgeHandler.Helper.isAllowed(api)) {
            reply.respond(Status.FAILED, mapOf("errMsg" to "${msg.apiName} is not enabled"))
            return true
        }
        val type = JsonParamFormatter.resolveTypeArgument(api) ?: Any::class.java
        val data = msg.data?.let { if (type.isInstance(it)) it else JSON.parseObject(JSON.toJSONString(it), type) }
            ?: type.getDeclaredConstructor().newInstance()
        api.handle(data, reply, msg.extraStr ?: "", context)
        return true
    }
}
