package com.ss.android.lark.chat.entity.message

/**
 * The AI that wrote a message, for messages an AI wrote.
 */
data class AIInfo(val aiId: String, val name: String?)
