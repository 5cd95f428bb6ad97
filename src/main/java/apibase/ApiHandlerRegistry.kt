package apibase

import app.webbridge.BridgeCallback
import app.webbridge.BridgeHandler2
import com.alibaba.fastjson.JSON
import com.bytedance.ee.lark.infra.sandbox.context.IAppContext
import com.bytedance.ee.larkwebview.bridge.Message
import com.bytedance.ee.larkwebview.bridge.Status
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The open-platform APIs by name, registered at the app's start, and the calls of a gadget's page
 * to them: a fresh handler answers each call.
 */
object ApiHandlerRegistry {
    private val handlers = ConcurrentHashMap<String, () -> ApiHandler>()

    fun register(name: String, factory: () -> ApiHandler) {
        handlers[name] = factory
    }

    /**
     * The API's answer; null when no API has the name or the API gives no answer.
     */
    fun call(appContext: IAppContext, name: String, params: JSONObject?): JSONObject? =
        handlers[name]?.invoke()?.handle(appContext, params)

    /**
     * Takes the calls of a gadget's page in [appContext] to the registered APIs.
     */
    fun bridgeOf(appContext: IAppContext): BridgeHandler2 = object : BridgeHandler2 {
        override fun handle(msg: Message?, callback: BridgeCallback?): Boolean {
            val name = msg?.apiName?.takeIf { handlers.containsKey(it) } ?: return false
            val params = msg.data?.let { JSONObject(JSON.toJSONString(it)) }
            val result = call(appContext, name, params)
            val failed = result == null || result.optString("errMsg").startsWith("fail")
            callback?.respond(if (failed) Status.FAILED else Status.SUCCESS, JSON.parseObject((result ?: JSONObject().put("errMsg", "fail")).toString()))
            return true
        }
    }
}
