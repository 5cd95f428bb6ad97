package com.ss.android.lark.keyboard.event

/**
 * What a message's menu asks of the keyboard: to quote the message in a reply.
 */
data class KeyboardEvent(val quoteMessageId: String)
