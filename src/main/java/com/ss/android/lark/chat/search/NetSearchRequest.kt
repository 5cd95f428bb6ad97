package com.ss.android.lark.chat.search

/**
 * A search of a chat on the server.
 */
class NetSearchRequest {
    /** The filters of a search of a chat's links (times in seconds, 0 when open) and where its last page ended. */
    class Filter private constructor(b: Builder) {
        @JvmField val chatId = b.chatId
        @JvmField val linkStartTime = b.linkStartTime
        @JvmField val linkEndTime = b.linkEndTime
        @JvmField val linkSharerIds: List<String> = b.linkSharerIds
        @JvmField val lastCreateTime = b.lastCreateTime
        @JvmField val lastMessageId = b.lastMessageId

        class Builder {
            internal var chatId = ""
            internal var linkStartTime = 0L
            internal var linkEndTime = 0L
            internal var linkSharerIds: List<String> = emptyList()
            internal var lastCreateTime = 0L
            internal var lastMessageId = "0"

            fun chatId(chatId: String) = apply { this.chatId = chatId }

            fun linkStartTime(time: Long) = apply { linkStartTime = time }

            fun linkEndTime(time: Long) = apply { linkEndTime = time }

            fun linkSharerIds(ids: List<String>) = apply { linkSharerIds = ids.toList() }

            fun lastCreateTime(time: Long) = apply { lastCreateTime = time }

            fun lastMessageId(id: String) = apply { lastMessageId = id }

            fun build() = Filter(this)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }
}
