package com.ss.android.lark.chat.entity.chat

/**
 * Whether a group may be shared, by link, QR code or card.
 */
class ChatShareInfo {
    enum class ShareStatus { ENABLED, DISABLED }
}
