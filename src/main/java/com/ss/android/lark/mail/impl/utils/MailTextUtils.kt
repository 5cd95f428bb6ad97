package com.ss.android.lark.mail.impl.utils

/** Text helpers of the mail module. */
object MailTextUtils {
    /** A file name as shown: trimmed, line breaks turned to spaces, "" for none. */
    @JvmStatic
    fun formatFileName(name: String?): String = name.orEmpty().replace(Regex("[\\r\\n]+"), " ").trim()
}
