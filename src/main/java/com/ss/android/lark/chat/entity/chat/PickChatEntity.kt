package com.ss.android.lark.chat.entity.chat

/**
 * What a user picked to put into a new group: a chatter, or a chat whose members all come along.
 */
data class PickChatEntity(val type: Type, val id: String) {
    enum class Type { CHATTER, CHAT }
}
