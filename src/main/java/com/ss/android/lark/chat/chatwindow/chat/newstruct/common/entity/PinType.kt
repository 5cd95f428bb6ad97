package com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity

/**
 * The kinds of pins of a chat's pin bar: the client's own entries (add, onboarding, setting, the
 * entrance to the pin list, the top notice) and the pins that users made (URL, message, announcement).
 */
enum class PinType {
    ADD, ONBOARDING, SETTING, CHAT_PIN_ENTRANCE, CHAT_TOP_NOTICE, URL_PIN, MESSAGE_PIN, ANNOUNCEMENT_PIN;

    fun toDescString() = name.lowercase()
}
