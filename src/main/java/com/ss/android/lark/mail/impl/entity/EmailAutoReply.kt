package com.ss.android.lark.mail.impl.entity

/** An account's auto-reply: whether it is on, its text and the time it runs in. */
data class EmailAutoReply(val enabled: Boolean, val content: String, val startTime: Long, val endTime: Long)
