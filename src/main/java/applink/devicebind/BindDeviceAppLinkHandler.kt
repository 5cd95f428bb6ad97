/*
 * Handles the device-binding app link. It reads the webdid, uid and bundleid query parameters,
 * then opens the bind-device web page when the uid matches the link's session user, and opens a
 * rejection screen otherwise. isBlocked switches the link off whenever conditional access is
 * disabled. Opening the web page also reports success or failure to FileAuthMonitor, depending on
 * whether a session is present.
 */
package applink.devicebind

import android.content.Context
import android.net.Uri
import applink.AppLinkHandler
import com.ss.android.lark.applink.AppLink
import com.ss.android.lark.conditional.access.utils.ConditionalAccessUtils
import com.ss.android.lark.conditional.access.utils.FileAuthMonitor
import com.ss.android.lark.conditional.access.web.ui.RejectBindDeviceWebActivity
import com.ss.android.lark.conditional.access.web.ui.UserScopeBindDeviceWebActivity
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.security.compliance.infra.log.ScsLogger
import com.ss.android.lark.utils.LarkContext

class BindDeviceAppLinkHandler : AppLinkHandler() {

    override fun isHandledInApp(): Boolean = true

    override fun handle(context: Context?, appLink: AppLink?): Boolean {
        val uri: Uri = Uri.parse(appLink?.url)
        // Absent parameters fall back to empty strings, and an empty uid then fails isCurrentUser,
        // which leads to the reject screen.
        val webdid = uri.getQueryParameter(WEB_DID) ?: ""
        val uid = uri.getQueryParameter(UID) ?: ""
        val bundleId = uri.getQueryParameter(BUNDLE_ID) ?: ""

        // Falls back to the application context when the caller passes none, so both branches
        // always have a context to start from.
        val nonNullContext = context ?: LarkContext.getApplication()

        // 识别当前登录的Session是否一致, uid有值且和当前一致
        if (isCurrentUser(uid, appLink?.userSession)) {
            ScsLogger.info(TAG, "gotoBindDeviceWeb: $bundleId, $webdid")
            gotoBindDeviceWeb(nonNullContext, webdid, bundleId, appLink?.userSession)
        } else {
            ScsLogger.info(TAG, "showRejectDialog")
            showRejectDialog(nonNullContext)
        }
        // Returns true on both branches, so the link counts as handled even when it is rejected or
        // the session is null.
        return true
    }

    override fun isBlocked(context: Context?, appLink: AppLink?): Boolean {
        // Blocks the link whenever conditional access is off; the check ignores both the context
        // and the link.
        return !ConditionalAccessUtils.isFeatureEnabled()
    }

    private fun showRejectDialog(context: Context) {
        ScsLogger.info( TAG, "showRejectDialog")
        RejectBindDeviceWebActivity.start(context)
    }

    // 打开网页授权页面
    private fun gotoBindDeviceWeb(
        context: Context,
        webdid: String,
        bundleId: String,
        userSession: UserSession?
    ) {
        // With a null session nothing opens; the call only logs and reports a failure for the
        // bind-page scene.
        userSession?.let {
            UserScopeBindDeviceWebActivity.start(context, webdid, bundleId, it )
            FileAuthMonitor.reportSuccess(FileAuthMonitor.AccessControlScene.OpenBindWebDidPage)
        } ?: run {
            ScsLogger.error(TAG, "gotoBindDeviceWeb, userSession is null!")
            FileAuthMonitor.reportFailure(FileAuthMonitor.AccessControlScene.OpenBindWebDidPage)
        }
    }

    /**
     * 判断是不是当前登录态
     */
    private fun isCurrentUser(uid: String, userSession: UserSession?): Boolean {
        val currentUid = userSession?.userId
        ScsLogger.info(TAG, "current id: $uid")
        // Both conditions are needed. Uid "42" with session userId "42" passes, and uid "42" with
        // a null session fails. Without isNotEmpty, an empty uid would pass against a session
        // whose userId is also empty.
        return uid == currentUid && uid.isNotEmpty()
    }

    companion object {
        private const val TAG = "BindDeviceAppLinkHandler"
        private const val WEB_DID = "webdid"
        private const val BUNDLE_ID = "bundleid"
        private const val UID = "uid"

    }
}
