package com.ss.android.lark.mail.impl.entity

/** The user's accounts as last loaded: the list, the current and the primary one. */
data class MailAccountInfo(
    val accounts: List<MailAccount>,
    val currentAccountId: String,
    val primaryAccountId: String,
    val syncTime: Long,
)
