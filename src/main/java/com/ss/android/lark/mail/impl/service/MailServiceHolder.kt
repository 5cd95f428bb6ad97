package com.ss.android.lark.mail.impl.service

import com.ss.android.lark.mail.impl.entity.MailAddress

/**
 * Rules of the mail services that need no user: which addresses stand for a hidden contact.
 */
class MailServiceHolder private constructor() {
    /** Nothing identifies the contact: neither an address nor a contact id. */
    fun isAnonymousContactId(address: MailAddress): Boolean = address.address.isEmpty() && address.contactId.isEmpty()

    /** The server masks a hidden contact's name with asterisks. */
    fun isAnonymousName(address: MailAddress): Boolean = address.name.isNotEmpty() && address.name.all { it == '*' }

    companion object {
        private val INSTANCE = MailServiceHolder()

        @JvmStatic
        fun getInstance(): MailServiceHolder = INSTANCE
    }
}
