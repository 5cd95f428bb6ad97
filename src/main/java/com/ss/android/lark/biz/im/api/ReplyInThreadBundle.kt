package com.ss.android.lark.biz.im.api

/**
 * What opening a thread reply asks for: the thread's chat, the message position to show, whether to
 * highlight it or scroll to the latest reply, and where it was opened from.
 */
class ReplyInThreadBundle private constructor(val chatId: String?, val position: Int, val highlight: Boolean, val source: String?, val scrollToLatest: Boolean) {
    class Builder {
        private var chatId: String? = null
        private var position = -1
        private var highlight = false
        private var source: String? = null
        private var scrollToLatest = false

        fun chatId(chatId: String?) = apply { this.chatId = chatId }

        fun position(position: Int) = apply { this.position = position }

        fun highlight(highlight: Boolean) = apply { this.highlight = highlight }

        fun source(source: String?) = apply { this.source = source }

        fun scrollToLatest(scrollToLatest: Boolean) = apply { this.scrollToLatest = scrollToLatest }

        fun build() = ReplyInThreadBundle(chatId, position, highlight, source, scrollToLatest)
    }
}
