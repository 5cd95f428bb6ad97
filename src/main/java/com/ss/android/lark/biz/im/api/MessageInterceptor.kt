package com.ss.android.lark.biz.im.api

import com.ss.android.lark.chat.entity.message.ChatMessage

/**
 * Takes over taps on the messages of a list before the list handles them.
 */
fun interface MessageInterceptor {
    /** True when the tap was handled here. */
    fun interceptClick(message: ChatMessage): Boolean
}
