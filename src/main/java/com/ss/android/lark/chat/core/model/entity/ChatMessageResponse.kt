package com.ss.android.lark.chat.core.model.entity

import com.ss.android.lark.chat.entity.message.Message

/**
 * The messages of a chat that a query found, in position order.
 */
class ChatMessageResponse(val chatId: String, val messages: List<Message>)
