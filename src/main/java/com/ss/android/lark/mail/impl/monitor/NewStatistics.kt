package com.ss.android.lark.mail.impl.monitor

import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.impl.entity.MailClientConfig
import org.json.JSONObject

/**
 * The mail module's usage events: each is logged with its parameters under the mail tag.
 */
object NewStatistics {
    @JvmStatic
    fun track(event: String, params: Map<String, Any?> = emptyMap()) {
        Log.i("MailStatistics", event + JSONObject(params.filterValues { it != null }).toString())
    }

    @JvmStatic
    fun record(event: String) = track(event)

    @JvmStatic
    fun reportFreeBindShow() = track("email_free_bind_view")

    @JvmStatic
    fun reportOAuthClick(provider: String) = track("email_oauth_click", mapOf("provider" to provider))

    @JvmStatic
    fun reportOAuthLoginView(provider: String) = track("email_oauth_login_view", mapOf("provider" to provider))

    @JvmStatic
    fun reportOAuthLoginClick(success: Boolean, click: String, mailType: String?, args: JSONObject) =
        track("email_oauth_login_click", mapOf("success" to success, "click" to click, "mail_type" to mailType, "args" to args.toString()))

    @JvmStatic
    fun reportLoginResult(type: MailClientConfig.MailType, success: Boolean, rebind: Boolean, oauth: Boolean, reason: String) =
        track("email_login_result", mapOf("type" to type.name, "success" to success, "rebind" to rebind, "oauth" to oauth, "reason" to reason))

    @JvmStatic
    fun reportOAuthResult(type: MailClientConfig.MailType, success: Boolean, rebind: Boolean, freeBind: Boolean, reason: String, provider: String?) =
        track("email_oauth_result", mapOf("type" to type.name, "success" to success, "rebind" to rebind, "free_bind" to freeBind, "reason" to reason, "provider" to provider))

    @JvmStatic
    fun reportDialogClick(click: String, pageType: String) = track("email_dialog_click", mapOf("click" to click, "page_type" to pageType))

    @JvmStatic
    fun reportMigrationDialog(provider: String?, type: String) = track("email_migration_dialog", mapOf("provider" to provider, "type" to type))
}
