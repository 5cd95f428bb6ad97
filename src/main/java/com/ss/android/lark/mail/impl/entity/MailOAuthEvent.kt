package com.ss.android.lark.mail.impl.entity

/**
 * An account's settings as the native core reports them; [isExternalAllowed] is null while the
 * core has not said whether third-party clients may be used.
 */
class MailOAuthEvent(val accountId: String, private val externalAllowed: Boolean?) {
    fun isExternalAllowed(): Boolean? = externalAllowed
}
