package com.ss.android.lark.chat.entity.chat

/**
 * One tab of a chat, by its id and name.
 */
data class ChatTabInfo(val chatId: String, val tabId: String, val name: String)
