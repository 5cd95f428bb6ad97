/*
 * Handles the device manager setting app link by opening a device declaration page for the link's
 * session. A feature-gating switch picks the target. When it is on, the device management module's
 * dependency opens the page. When it is off, a user-scoped declaration activity starts and the
 * result is reported to FileAuthMonitor. The link is blocked while conditional access is off, and
 * handle always returns true.
 */
package applink.devicebind

import android.content.Context
import applink.AppLinkHandler
import com.ss.android.lark.applink.AppLink
import com.ss.android.lark.conditional.access.device.ui.UserScopeDeviceDeclareActivity
import com.ss.android.lark.conditional.access.utils.ConditionalAccessUtils
import com.ss.android.lark.conditional.access.utils.FileAuthMonitor
import com.ss.android.lark.featuregating.FeatureGatingModule
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.security.compliance.infra.log.ScsLogger
import com.ss.android.lark.utils.LarkContext
import devicemanagement.DeviceManagementModule

class DeviceManagerSettingAppLinkHandler : AppLinkHandler() {

    override fun isHandledInApp(): Boolean = true

    override fun handle(context: Context?, appLink: AppLink?): Boolean {
        val nonNullContext = context ?: LarkContext.getApplication()

        gotoDeviceDeclare(nonNullContext, appLink?.userSession)

        return true
    }

    override fun isBlocked(context: Context?, appLink: AppLink?): Boolean {
        return !ConditionalAccessUtils.isFeatureEnabled()
    }

    private fun gotoDeviceDeclare(context: Context, userSession: UserSession?) {
        ScsLogger.info(
            TAG,
            "gotoDeviceDeclareActivity"
        )
        // The gate is checked on every handle call, not cached here, so the result can differ
        // between links.
        if (FeatureGatingModule.getFeatureGatingService().isCurrentEnable(FG_SHOW_DEVICE_DECLARATION_IN_TENANT)) {
            ScsLogger.info(
                TAG,
                "$FG_SHOW_DEVICE_DECLARATION_IN_TENANT is enable"
            )
            // In this branch a null session is only logged; unlike the other branch, nothing is
            // reported to FileAuthMonitor.
            userSession?.let {
                DeviceManagementModule.getInstance().dependency.openDeviceDeclarePage(context, userSession)
            } ?: ScsLogger.error(TAG, "gotoDeviceDeclareActivity, userSession is null!")
        } else {
            ScsLogger.info(
                TAG,
                "$FG_SHOW_DEVICE_DECLARATION_IN_TENANT is disable"
            )
            // A present session starts the activity and reports success; a null one logs and
            // reports failure instead.
            userSession?.let {
                UserScopeDeviceDeclareActivity.start(context, userSession)
                FileAuthMonitor.reportSuccess(FileAuthMonitor.AccessControlScene.OpenDeviceDeclarePage)
            } ?: run {
                ScsLogger.error(TAG, "gotoUserScopeDeviceDeclareActivity, userSession is null!")
                FileAuthMonitor.reportFailure(FileAuthMonitor.AccessControlScene.OpenDeviceDeclarePage)
            }
        }
    }

    companion object {
        private const val TAG = "DeviceManagement_DeviceManagerSettingAppLinkHandler"
        private const val FG_SHOW_DEVICE_DECLARATION_IN_TENANT =
            "lark.security.enable_device_management_feature_support"
    }
}
