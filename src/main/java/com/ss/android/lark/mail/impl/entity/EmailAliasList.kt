package com.ss.android.lark.mail.impl.entity

/** The addresses that an account may send as, and the default one. */
data class EmailAliasList(val aliases: List<MailAddress>, val defaultAddress: MailAddress?)
