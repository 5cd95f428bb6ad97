package com.ss.android.lark.mail.impl.entity

/** How a third-party mailbox is reached. */
class MailClientConfig {
    enum class MailType { IMAP, EXCHANGE, OAUTH }
}
