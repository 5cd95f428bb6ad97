package com.ss.android.lark.biz.im.api

import com.ss.android.lark.chat.entity.message.ChatMessage

/**
 * Hears the messages that come into a message list.
 */
fun interface MessageObserver {
    fun onMessagesChanged(messages: List<ChatMessage>)
}
