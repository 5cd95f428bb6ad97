package com.ss.android.lark.mail.impl.entity

/** One account's profile: the account and its settings. */
class MailAccountInfo2(val account: MailAccount, private val setting: MailOAuthEvent) {
    fun getSetting(): MailOAuthEvent = setting
}
