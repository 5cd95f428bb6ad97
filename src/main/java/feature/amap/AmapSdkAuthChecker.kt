/*
 * Decides whether the AMap SDK may be used by asking the audit service for the SDK's authority.
 * Each check is logged and reported.
 */
package feature.amap

import com.ss.android.lark.audit.AuditManager
import com.ss.android.lark.log.Log
import com.ss.android.lark.pb.authorization.ThridPartySDKAuthEffectType
import logging.ErrorReporter

object AmapSdkAuthChecker {
    fun isAmapSdkAllowed(): Boolean {
        if (!AuditManager.isInit()) {
            ErrorReporter.report("modules/platform-feature/map/amap-wrapper/", "AdminAmapSdkConfig", "14")
            Log.e("AdminAmapSdkConfig", "AmapSdk AuditManager has not init")
            // Until the audit service is initialised, the SDK stays allowed, so callers are not
            // blocked.
            return true
        }
        val auditManager = AuditManager.getInstance()
        // The returned pair holds a result code in first and an error in second, and only first
        // decides the answer.
        val result = auditManager.checkAuthorityWithErrorType(
            28, "SDK",
            ThridPartySDKAuthEffectType.AMapSDK.getValue().toString()
        )
        ErrorReporter.report("modules/platform-feature/map/amap-wrapper/", "AdminAmapSdkConfig", "21")
        Log.i("AdminAmapSdkConfig", "AmapSdk AuditManager checkAuthorityWithErrorType result: ${result.first}, error: ${result.second}")
        // Only a result code of 1 disables the SDK; a missing code keeps it allowed.
        return !(result.first as Int? == 1)
    }
}
