package com.ss.android.lark.chat.entity.message

/**
 * How often a message was edited, and when last.
 */
data class MessageEditInfo(val editCount: Int, val lastEditTime: Long)
