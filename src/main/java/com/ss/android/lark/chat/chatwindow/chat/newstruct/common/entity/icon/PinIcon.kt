package com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.icon

import com.ss.android.lark.image.entity.PassThroughImage

/**
 * The icon of a pin: its kind, and for a custom icon what it is made of (a colour, a UD icon's key
 * or emoji, a network image's key, an image of its own).
 */
data class PinIcon(
    val type: ChatPinIconType = ChatPinIconType.UNKNOWN,
    val colorIcon: ColorIcon? = null,
    val udIconKey: String? = null,
    val unicode: String? = null,
    val netIconKey: String? = null,
    val key: String? = null,
    val passThroughImage: PassThroughImage? = null,
) {
    enum class ChatPinIconType { UNKNOWN, CUSTOM, DOC }

    fun isContentSame(other: PinIcon?) = this == other

    /** A custom icon is valid when it has something to show; other kinds always are. */
    fun isValid() = type != ChatPinIconType.CUSTOM || listOf(colorIcon, udIconKey, unicode, netIconKey, key, passThroughImage).any { it != null }
}
