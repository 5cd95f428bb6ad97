package com.ss.android.lark.chat.entity.message

/**
 * The AI thread that a message belongs to.
 */
data class MyAIThreadInfo(val threadId: String)
