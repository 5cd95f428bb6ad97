package com.ss.android.lark.chat.api

import com.bytedance.lark.pb.basic.v1.Entity
import com.ss.android.lark.chat.entity.chatter.ChatChattersResult

/**
 * Parses the native core's chatters into the app's.
 */
interface IChatterParser {
    /** The members of the chat that the entity carries, with the chatters it carries. */
    fun getChatChatters(entity: Entity, chatId: String): ChatChattersResult
}
