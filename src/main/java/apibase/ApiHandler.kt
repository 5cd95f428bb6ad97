package apibase

import com.bytedance.ee.lark.infra.sandbox.context.IAppContext
import org.json.JSONObject

/**
 * An open-platform API that gadgets call: its answer to one call with the call's parameters,
 * `errMsg` "ok" or "fail ..." where it only tells how the call went.
 */
abstract class ApiHandler {
    abstract fun handle(appContext: IAppContext, params: JSONObject?): JSONObject?

    protected fun buildSuccess(): JSONObject = JSONObject().put("errMsg", "ok")

    protected fun buildFailure(message: String): JSONObject = JSONObject().put("errMsg", "fail $message")
}
