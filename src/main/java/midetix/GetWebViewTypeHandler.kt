/*
 * Reports which web view the host uses: webview_type 2 when isUsingTTWebView is true, otherwise 1.
 * Any params are ignored.
 */
package midetix

import apibase.ApiHandler
import com.bytedance.ee.lark.infra.sandbox.context.IAppContext
import hostservice.HostAppService
import org.json.JSONObject

class GetWebViewTypeHandler : ApiHandler() {
    override fun handle(appContext: IAppContext, params: JSONObject?): JSONObject {
        val res = JSONObject()
        res.put(
            "webview_type", if (appContext.findServiceByInterface(HostAppService::class.java).isUsingTTWebView) {
                2
            } else {
                1
            }
        )

        return res
    }
}
