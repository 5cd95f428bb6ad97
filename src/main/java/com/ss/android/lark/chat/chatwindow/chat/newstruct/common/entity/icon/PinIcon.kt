package com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.icon

/**
 * The icon of a pin: its kind, and the key of its image when it has its own.
 */
data class PinIcon(val type: ChatPinIconType = ChatPinIconType.UNKNOWN, val key: String? = null) {
    enum class ChatPinIconType { UNKNOWN, CUSTOM }

    fun isContentSame(other: PinIcon?) = this == other
}
