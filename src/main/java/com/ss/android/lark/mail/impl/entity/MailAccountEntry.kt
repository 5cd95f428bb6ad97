package com.ss.android.lark.mail.impl.entity

/** An entry of the user's account list. */
interface MailAccountEntry {
    fun getAccountId(): String
}
