package watcher

import com.ss.android.lark.mail.impl.entity.MailOAuthEvent

/**
 * Hears the current account's settings change: the new setting, and whether the change is on the
 * user's primary account.
 */
fun interface CommentSender {
    fun onSettingChanged(setting: MailOAuthEvent, isPrimary: Boolean)
}
