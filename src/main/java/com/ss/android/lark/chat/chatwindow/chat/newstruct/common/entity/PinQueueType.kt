package com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity

/**
 * The queue that a pin belongs to: the top queue, the common one, or none known.
 */
enum class PinQueueType {
    UNKNOWN_QUEUE, TOP_QUEUE, COMMON_QUEUE;

    fun isValidQueueType() = this != UNKNOWN_QUEUE

    fun toDescString() = if (this == TOP_QUEUE) "belongs top" else if (this == COMMON_QUEUE) "belongs common" else "belongs unknown"
}
