package com.ss.android.lark.mail.impl.utils

import emailparser.EmailAddressParser

/** Tells whether a text is one plain e-mail address. */
object EmailValidator {
    @JvmStatic
    fun isValid(address: CharSequence?): Boolean {
        if (address.isNullOrBlank()) return false
        val parser = EmailAddressParser()
        return parser.parse(address.toString()) && parser.getResult().getName().isEmpty()
    }
}
