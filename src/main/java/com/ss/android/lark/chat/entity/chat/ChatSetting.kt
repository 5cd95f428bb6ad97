package com.ss.android.lark.chat.entity.chat

/**
 * The login user's own settings of a chat: whether its messages notify.
 */
data class ChatSetting(val chatId: String, val isRemind: Boolean)
