package com.ss.android.lark.chat.entity.message

/**
 * The part of a message that a reply quotes: its text range.
 */
data class PartialReplyInfo(val start: Int, val end: Int)
