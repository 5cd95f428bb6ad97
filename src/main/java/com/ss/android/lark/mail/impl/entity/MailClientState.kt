package com.ss.android.lark.mail.impl.entity

/** Whether the user reaches mail through a third-party client, and which type. */
data class MailClientState(val enabled: Boolean, val type: MailClientConfig.MailType?)
