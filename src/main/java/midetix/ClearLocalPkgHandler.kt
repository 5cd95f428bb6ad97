/*
 * Handles a request to clear an app's local packages. It reads app_id from the params, then calls
 * unInstallAllPackage on the package manager service found in the app context, and returns a
 * success result.
 */
package midetix

import apibase.ApiHandler
import com.bytedance.ee.lark.infra.foundation.log.AppBrandLogger
import com.bytedance.ee.lark.infra.sandbox.context.IAppContext
import com.ss.android.lark.openplatform.packagemanager.metapkg.pkg.IPkgMgrService
import org.json.JSONObject

class ClearLocalPkgHandler : ApiHandler() {
    override fun handle(appContext: IAppContext, params: JSONObject?): JSONObject {
        // A null params object, an absent key or an empty value all lead to the same logged
        // failure result, because org.json's optString returns an empty string for an absent key.
        val appId = params?.optString("app_id")?.takeIf { it.isNotEmpty() } ?: run {
            AppBrandLogger.e("ClearLocalPkg", "appId is empty")
            return buildFailure("appId is empty.")
        }

        appContext.findServiceByInterface(IPkgMgrService::class.java).unInstallAllPackage(
            appContext.applicationContext,
            appId
        )
        AppBrandLogger.i("ClearLocalPkg", "appId: ", appId, ", delete pkg done")
        return buildSuccess()
    }

    companion object
}
