package com.ss.android.lark.mail.impl.entity

/** One account's profile: the account and its settings. */
class MailAccountInfo2(val account: MailAccount, private val setting: MailOAuthEvent) {
    fun getSetting(): MailOAuthEvent = setting

    /** The protocol the account's server speaks: IMAP for the third-party mailboxes linked here. */
    fun getProtocol(): com.bytedance.lark.pb.email.client.v1.ProtocolConfig.Protocol =
        com.bytedance.lark.pb.email.client.v1.ProtocolConfig.Protocol.IMAP
}
