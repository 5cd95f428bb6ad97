package com.ss.android.lark.mail.impl.message.template

/** Formats a name for an avatar or a label: trimmed, surrounding quotes removed. */
object NameFormatter {
    @JvmStatic
    fun format(name: String?): String = name.orEmpty().trim().removeSurrounding("\"").trim()
}
