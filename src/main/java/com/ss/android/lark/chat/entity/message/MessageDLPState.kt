package com.ss.android.lark.chat.entity.message

/**
 * What the data-loss-prevention check said of a message.
 */
enum class MessageDLPState { UNKNOWN, PASS, BLOCK }
