package com.ss.android.lark.mail.impl.entity

/** An image put into a mail body: its id there and its file. */
data class MailImage(val imageId: String, val path: String) {
    /** The size of its file, in bytes. */
    val size: Long get() = java.io.File(path).length()
}
