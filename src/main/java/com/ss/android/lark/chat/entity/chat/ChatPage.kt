package com.ss.android.lark.chat.entity.chat

/**
 * One page of chats and the cursor of the next.
 */
class ChatPage(val chats: List<Chat>, val cursor: String?, val hasMore: Boolean)
