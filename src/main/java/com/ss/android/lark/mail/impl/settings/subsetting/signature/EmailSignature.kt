package com.ss.android.lark.mail.impl.settings.subsetting.signature

/** An account's signature: whether it is used and its text. */
data class EmailSignature(val enabled: Boolean, val content: String)
