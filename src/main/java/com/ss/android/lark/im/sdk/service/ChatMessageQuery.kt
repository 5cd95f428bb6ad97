package com.ss.android.lark.im.sdk.service

/**
 * Which messages of a chat to read: those from one position up to another.
 */
data class ChatMessageQuery(val chatId: String, val startPosition: Int, val endPosition: Int)
