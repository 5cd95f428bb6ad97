package com.ss.android.lark.biz.im.api

import com.ss.android.lark.chat.entity.message.ChatMessage

/**
 * Gives a message list its messages in place of the chat's.
 */
fun interface MessageProvider {
    fun getMessages(): List<ChatMessage>
}
