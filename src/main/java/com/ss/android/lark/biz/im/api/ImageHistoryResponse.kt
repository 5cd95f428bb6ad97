package com.ss.android.lark.biz.im.api

import com.ss.android.lark.chat.entity.message.Message

/**
 * A page of a chat's image and video messages, from one message on in one direction.
 */
class ImageHistoryResponse(val messages: List<Message>, val hasMore: Boolean) {
    enum class Direction { BEFORE, AFTER }

    enum class ResourceType { IMAGE, VIDEO }
}
