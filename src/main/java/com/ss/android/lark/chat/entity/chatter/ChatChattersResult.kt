package com.ss.android.lark.chat.entity.chatter

/**
 * The members of a chat that a response carried, by chatter id.
 */
class ChatChattersResult(val chatId: String, val chatters: Map<String, ChatChatter>)
