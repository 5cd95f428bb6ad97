/*
 * Starts the screens and outside pages of mail login, viewing and forwarding. OAuth link requests
 * go to the API client with a provider picked from the office365 flag, and their answers pass
 * through one adapter that turns an empty link or a failed request into a denial. Browser pages go
 * through the three-argument openUrl, which logs the call and drops it when no app can take the
 * link. Files open through a FileProvider URI built from the application context, and those open
 * methods return false when there is no path or no viewer.
 */
package com.ss.android.lark.mail.impl.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import callback.OAuthUrlCallback
import com.bytedance.lark.pb.email.client.v1.MailGetOAuthURLResponse
import com.bytedance.lark.pb.email.client.v1.TripartiteProvider
import com.larksuite.framework.callback.Entity
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.impl.client.imap.ImapServerLoginActivity
import com.ss.android.lark.mail.impl.client.imap.OAuthLoginActivity
import com.ss.android.lark.mail.userscope.utils.UserScope2
import lh4.LoginCallback

/**
 * Opens the mail screens and the links that mail logins lead to.
 */
object MailNavigator {
    private const val TAG = "MailNavigator"

    /** Asks for the free-bind link of Gmail, or of Office365 when [office365]. */
    @JvmStatic
    fun requestFreeBindLink(scope: UserScope2, context: Context, office365: Boolean, callback: LoginCallback) {
        // Office365 when the flag is set; any other case asks for Gmail.
        val provider = if (office365) TripartiteProvider.Office365 else TripartiteProvider.Gmail
        // The address is null here, unlike in startOAuthLogin; the adapter decides between link
        // and denial, and this object maps that onto the LoginCallback.
        scope.getApiClient().getOAuthUrl(provider, null, oauthCallback(object : OAuthUrlCallback {
            // A null link reaches the login callback as an empty string.
            override fun onLinkReady(openLink: String?) = callback.onSuccess(openLink.orEmpty())

            // A null reason is reported as Unknown, so the login callback always gets a value.
            override fun onDenied(deniedReason: MailGetOAuthURLResponse.DeniedReason?) =
                callback.onDenied(deniedReason ?: MailGetOAuthURLResponse.DeniedReason.Unknown)
        }))
    }

    /** Asks for the Office365 OAuth link of [address]. */
    @JvmStatic
    fun startOAuthLogin(scope: UserScope2, context: Context, office365: Boolean, address: String?, rebind: Boolean, callback: OAuthUrlCallback?) {
        val provider = if (office365) TripartiteProvider.Office365 else TripartiteProvider.Gmail
        // With a null callback the answer is dropped, and a failed request is only logged.
        scope.getApiClient().getOAuthUrl(provider, address, oauthCallback(callback))
    }

    /**
     * Turns the API response into one of two calls: a non-empty oauth_url is a ready link, while a
     * null or empty one is a denial with the response's own reason; each branch does nothing when
     * the callback is null.
     */
    private fun oauthCallback(callback: OAuthUrlCallback?) = object : IGetDataCallback<MailGetOAuthURLResponse> {
        override fun onSuccess(data: MailGetOAuthURLResponse) {
            if (data.oauth_url.isNullOrEmpty()) callback?.onDenied(data.denied_reason) else callback?.onLinkReady(data.oauth_url)
        }

        // A failed request is logged and reported as an Unknown denial, so callers handle a
        // refusal and a failure on one path.
        override fun onError(err: Entity.ErrorResult) {
            Log.e(TAG, "get oauth url failed", err)
            callback?.onDenied(MailGetOAuthURLResponse.DeniedReason.Unknown)
        }
    }

    @JvmStatic
    fun openOffice365Login(scope: UserScope2, context: Context) {
        // Starts the OAuth login screen with no extras.
        context.startActivity(Intent(context, OAuthLoginActivity::class.java))
    }

    /** The IMAP login of [provider]; [rebind] logs in again to an account already linked. */
    @JvmStatic
    fun openProviderLogin(scope: UserScope2, context: Context, provider: TripartiteProvider, rebind: Boolean) {
        // The provider and the rebind flag travel as the extras default_provider_config and
        // intent_rebind_key.
        context.startActivity(Intent(context, ImapServerLoginActivity::class.java)
            .putExtra("default_provider_config", provider)
            .putExtra("intent_rebind_key", rebind))
    }

    @JvmStatic
    fun openBindLink(scope: UserScope2, context: Context, link: String) = openUrl(context, link, false)

    @JvmStatic
    fun openOAuthPage(scope: UserScope2, context: Context, url: String?) {
        // A null or empty url opens nothing.
        if (!url.isNullOrEmpty()) openUrl(context, url, false)
    }

    @JvmStatic
    fun openUrl(scope: UserScope2, context: Context, url: String) = openUrl(context, url, false)

    /** Opens [url] in the browser; [inApp] is for pages that the app may show itself. */
    @JvmStatic
    fun openUrl(context: Context, url: String, inApp: Boolean) {
        try {
            // CATEGORY_BROWSABLE limits the match to apps that accept links; when none is
            // installed, startActivity throws ActivityNotFoundException, and the catch logs it
            // instead of crashing.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE))
        } catch (e: ActivityNotFoundException) {
            Log.e(TAG, "no browser for $url", e)
        }
    }

    /** Forwards [preview], an attachment of [message], in a new mail. */
    @JvmStatic
    fun openForward(scope: UserScope2, activity: android.app.Activity, preview: Any?, env: com.ss.android.lark.mail.impl.MailEnv, message: com.ss.android.lark.mail.impl.entity.MailMessage) {
        // Starts compose in FORWARD mode, identified only by the message's mailId.
        activity.startActivity(com.ss.android.lark.mail.impl.compose.ComposeMailActivity.newIntent(activity,
            com.ss.android.lark.mail.impl.action.ComposeMailAction.FORWARD, message.mailId))
    }

    /** Opens the image [current] of [images] in the viewer; false when none can show it. */
    @JvmStatic
    fun openImageGallery(current: com.ss.android.lark.mail.impl.entity.FileInfo, images: List<com.ss.android.lark.mail.impl.entity.FileInfo>,
                         mask: com.ss.android.lark.mail.impl.entity.DriveFileOperationMask, overlay: Any?,
                         listener: com.ss.android.lark.mail.impl.dependency.AttachmentActionListener): Boolean = openFile(current.path)

    /** Opens the attachment [token] in the viewer; false when none can show it. */
    @JvmStatic
    fun openSingleFile(token: String, name: String, showNotice: Boolean, mask: com.ss.android.lark.mail.impl.entity.DriveFileOperationMask,
                       listener: com.ss.android.lark.mail.impl.dependency.AttachmentActionListener): Boolean {
        // Without a current session there is no user to look the file up for, so the call returns
        // false.
        val session = com.ss.android.lark.passportc.internal.PassportImpl.currentSession() ?: return false
        // The token is resolved to a local path through the current user's mail SDK; a null file
        // or path makes openFile return false.
        return openFile(com.bytedance.lark.sdk.mail.MailSdk.of(session.userId).file(token)?.path)
    }

    private fun openFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val context = com.ss.android.lark.utils.LarkContext.getApplication()
        return try {
            // The authority is the package name plus .fileprovider; getUriForFile throws
            // IllegalArgumentException when no matching provider covers the path, and the catch
            // below handles it.
            val uri = androidx.core.content.FileProvider.getUriForFile(context, context.packageName + ".fileprovider", java.io.File(path))
            // NEW_TASK is needed because an application context is not an activity; the read grant
            // lets the viewer open the content URI.
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
            true
        } catch (e: RuntimeException) {
            Log.e(TAG, "no viewer for $path", e)
            false
        }
    }
}
