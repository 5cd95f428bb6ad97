/*
 * Funnels every mail usage event into one log call. track drops null-valued parameters, turns the
 * rest into a JSON object and logs it after the event name. The other functions fix an event name
 * and build the map from their arguments. The enums supply values that some of them send by name.
 */
package com.ss.android.lark.mail.impl.monitor

import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.impl.entity.MailClientConfig
import org.json.JSONObject

/**
 * The mail module's usage events: each is logged with its parameters under the mail tag.
 */
object NewStatistics {
    /**
     * JvmOverloads adds a Java overload without params, which then defaults to an empty map.
     */
    @JvmStatic
    @JvmOverloads
    fun track(event: String, params: Map<String, Any?> = emptyMap()) {
        // Null values are filtered out first, so an absent mailType or provider just has no key.
        // The line is the name followed by the JSON with no separator: track("email_oauth_click",
        // mapOf("provider" to "x")) logs email_oauth_click{"provider":"x"}.
        Log.i("MailStatistics", event + JSONObject(params.filterValues { it != null }).toString())
    }

    /**
     * Same as track with no parameters; sendEvent is the same as well.
     */
    @JvmStatic
    fun record(event: String) = track(event)

    @JvmStatic
    fun reportFreeBindShow() = track("email_free_bind_view")

    @JvmStatic
    fun reportOAuthClick(provider: String) = track("email_oauth_click", mapOf("provider" to provider))

    @JvmStatic
    fun reportOAuthLoginView(provider: String) = track("email_oauth_login_view", mapOf("provider" to provider))

    /**
     * args is sent as its JSON text, a string value, not as a nested object.
     */
    @JvmStatic
    fun reportOAuthLoginClick(success: Boolean, click: String, mailType: String?, args: JSONObject) =
        track("email_oauth_login_click", mapOf("success" to success, "click" to click, "mail_type" to mailType, "args" to args.toString()))

    /**
     * The mail type is sent by its enum name.
     */
    @JvmStatic
    fun reportLoginResult(type: MailClientConfig.MailType, success: Boolean, rebind: Boolean, oauth: Boolean, reason: String) =
        track("email_login_result", mapOf("type" to type.name, "success" to success, "rebind" to rebind, "oauth" to oauth, "reason" to reason))

    @JvmStatic
    fun reportOAuthResult(type: MailClientConfig.MailType, success: Boolean, rebind: Boolean, freeBind: Boolean, reason: String, provider: String?) =
        track("email_oauth_result", mapOf("type" to type.name, "success" to success, "rebind" to rebind, "free_bind" to freeBind, "reason" to reason, "provider" to provider))

    @JvmStatic
    fun reportDialogClick(click: String, pageType: String) = track("email_dialog_click", mapOf("click" to click, "page_type" to pageType))

    /**
     * A null provider drops that key and leaves only type.
     */
    @JvmStatic
    fun reportMigrationDialog(provider: String?, type: String) = track("email_migration_dialog", mapOf("provider" to provider, "type" to type))

    /** Where a recipient came from. */
    enum class Source { INPUT, PICKER, SEARCH, MENTION }

    /**
     * Enum names are the values sent, so SEND_ANYWAY is reported as the action SEND_ANYWAY.
     */
    enum class ReportKey { SEND_ANYWAY }

    enum class CalendarEventAction { DELETE }

    /**
     * Sent by name as the click value of trackSendConfirmClick.
     */
    enum class SendConfirmAction { PRIMARY_BUTTON, SECONDARY_BUTTON }

    @JvmStatic
    fun sendEvent(event: String) = track(event)

    @JvmStatic
    fun reportEditNameView() = track("email_edit_name_view")

    @JvmStatic
    fun recordChange(action: String) = track("email_compose_change", mapOf("action" to action))

    /**
     * withOriginal is sent under the key reply_or_forward.
     */
    @JvmStatic
    fun recordSendMode(withOriginal: Boolean) = track("email_send_mode", mapOf("reply_or_forward" to withOriginal))

    @JvmStatic
    fun reportSendAction(key: ReportKey) = track("email_send_action", mapOf("action" to key.name))

    @JvmStatic
    fun setReadReceipt(on: Boolean) = track("email_read_receipt", mapOf("on" to on))

    @JvmStatic
    fun trackCalendarEvent(action: CalendarEventAction) = track("email_calendar_event", mapOf("action" to action.name))

    @JvmStatic
    fun trackRecipientPickerShown(field: Int) = track("email_recipient_picker_view", mapOf("field" to field))

    @JvmStatic
    fun trackSendConfirmShown() = track("email_send_confirm_view")

    @JvmStatic
    fun trackSendConfirmClick(action: SendConfirmAction) = track("email_send_confirm_click", mapOf("click" to action.name))

    @JvmStatic
    fun logAttachment(type: String, cloud: Boolean, from: String) = track("email_attachment_add", mapOf("type" to type, "cloud" to cloud, "from" to from))

    @JvmStatic
    fun logSecurityRisk(count: Int) = track("email_attachment_risk", mapOf("count" to count))

    /**
     * Both counts are sent as given, under owner and not_owner.
     */
    @JvmStatic
    fun logBannedCount(owner: Int, notOwner: Int) = track("email_attachment_banned", mapOf("owner" to owner, "not_owner" to notOwner))
}
