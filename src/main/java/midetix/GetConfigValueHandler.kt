/*
 * Looks up a host configuration value named by config_key in the params and returns it under
 * config_value.
 */
package midetix

import apibase.ApiHandler
import com.bytedance.ee.lark.infra.foundation.log.AppBrandLogger
import com.bytedance.ee.lark.infra.sandbox.context.IAppContext
import hostservice.HostAppService
import org.json.JSONObject

class GetConfigValueHandler : ApiHandler() {
    private val tag = "GetConfigValue"

    override fun handle(appContext: IAppContext, params: JSONObject?): JSONObject? {
        val configKey = params?.optString("config_key")?.takeIf { it.isNotEmpty() } ?: run {
            AppBrandLogger.e(tag, "GetConfigValue, no config_key: ", params)
            // Unlike the package-clearing handler, a missing key returns null rather than a
            // failure result, and the params are logged.
            return null
        }
        val res = JSONObject()
        // If getConfigValue yields null, org.json's put removes the key, so the response would be
        // an empty object.
        res.put("config_value", appContext.findServiceByInterface(HostAppService::class.java).getConfigValue(configKey))
        return res
    }
}
