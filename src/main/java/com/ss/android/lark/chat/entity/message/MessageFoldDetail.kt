package com.ss.android.lark.chat.entity.message

/**
 * How many repeats of a message are folded into it.
 */
data class MessageFoldDetail(val count: Int)
