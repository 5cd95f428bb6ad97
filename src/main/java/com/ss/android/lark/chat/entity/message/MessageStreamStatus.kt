package com.ss.android.lark.chat.entity.message

/**
 * Where a message that arrives in parts (an AI answer) stands.
 */
enum class MessageStreamStatus { Unknown, Streaming, Finished }
