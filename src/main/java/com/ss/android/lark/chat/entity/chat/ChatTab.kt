package com.ss.android.lark.chat.entity.chat

/**
 * A tab of a chat: its messages, or a page pinned to it.
 */
data class ChatTab(val id: String, val name: String, val type: ChatTabType) {
    enum class ChatTabType { MESSAGE, DOC, URL }
}
