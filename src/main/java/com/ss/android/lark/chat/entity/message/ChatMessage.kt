package com.ss.android.lark.chat.entity.message

import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.export.entity.message.Content

/**
 * A message of a chat's message list, with its sender.
 */
class ChatMessage(message: Message, messageSender: Chatter?) : MessageInfo(message, messageSender) {
    fun getContent(): Content? = message.getContent()
}
