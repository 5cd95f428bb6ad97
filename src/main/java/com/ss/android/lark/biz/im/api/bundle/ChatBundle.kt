/*
 * Filled through its Builder, which writes each value straight into one bundle and hands that same
 * instance back from build, so the caller gets no copy.
 */
package com.ss.android.lark.biz.im.api.bundle

import com.ss.android.lark.chat.entity.chat.Chat

/**
 * What opening a chat asks for: the chat, where it opens (a message position, a scroll position, a
 * search keyword) and where it was opened from.
 */
class ChatBundle {
    var chatId: String? = null
    /**
     * Stays UNKNOWN unless the builder sets a mode.
     */
    var chatMode = Chat.ChatMode.UNKNOWN
    var isSecretChat = false
    var sourceType: SourceType? = null
    var source: String? = null
    var teamBundle: ChatTeamBundle? = null
    /**
     * Both positions stay -1 unless the builder sets them.
     */
    var position = -1
    var scrollPosition = -1
    var searchKeyword: String? = null

    class Builder {
        /**
         * One bundle per Builder: setters called after build still change the bundle already
         * handed out.
         */
        private val bundle = ChatBundle()

        fun chatId(chatId: String?) = apply { bundle.chatId = chatId }

        fun chatMode(chatMode: Chat.ChatMode) = apply { bundle.chatMode = chatMode }

        fun secretChat(secret: Boolean) = apply { bundle.isSecretChat = secret }

        fun sourceType(sourceType: SourceType) = apply { bundle.sourceType = sourceType }

        fun source(source: String) = apply { bundle.source = source }

        fun teamBundle(teamBundle: ChatTeamBundle) = apply { bundle.teamBundle = teamBundle }

        fun position(position: Int) = apply { bundle.position = position }

        fun scrollPosition(scrollPosition: Int) = apply { bundle.scrollPosition = scrollPosition }

        fun searchKeyword(keyword: String) = apply { bundle.searchKeyword = keyword }

        fun build() = bundle
    }

    companion object {
        /**
         * Lets Java callers write ChatBundle.builder() without going through Companion.
         */
        @JvmStatic
        fun builder() = Builder()
    }
}
