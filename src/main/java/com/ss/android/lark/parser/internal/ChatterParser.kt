package com.ss.android.lark.parser.internal

import com.bytedance.lark.pb.basic.v1.Entity
import com.ss.android.lark.chat.api.IChatterParser
import com.ss.android.lark.chat.entity.chatter.ChatChattersResult

/**
 * Parses the members of a chat that a response carries: the carried chatters who are members of
 * the carried chat.
 */
object ChatterParser : IChatterParser {
    override fun getChatChatters(entity: Entity, chatId: String): ChatChattersResult {
        val chat = entity.chats[chatId] ?: return ChatChattersResult(chatId, emptyMap())
        return ChatChattersResult(chatId, chat.chatter_ids.mapNotNull { entity.chatters[it] }.associate { it.id to ChatParser.parseChatChatter(it, chat) })
    }
}
