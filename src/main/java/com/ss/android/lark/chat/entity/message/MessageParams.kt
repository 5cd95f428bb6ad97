package com.ss.android.lark.chat.entity.message

import com.ss.android.lark.chat.export.entity.message.Content

/**
 * A message to send: its chat, type and content, and an extra that the sender keeps with it.
 */
class MessageParams<C : Content, E>(val chatId: String, val type: Message.Type, val content: C, val extra: E? = null)
