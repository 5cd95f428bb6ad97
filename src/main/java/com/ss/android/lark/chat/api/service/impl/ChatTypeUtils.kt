package com.ss.android.lark.chat.api.service.impl

import com.ss.android.lark.chat.entity.chat.Chat

/**
 * Tells the kinds of chat apart.
 */
object ChatTypeUtils {
    @JvmStatic
    fun isGroupChat(chat: Chat?) = chat?.isGroup == true
}
