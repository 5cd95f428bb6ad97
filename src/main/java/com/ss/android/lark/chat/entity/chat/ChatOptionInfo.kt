package com.ss.android.lark.chat.entity.chat

/**
 * The login user's state in a chat: whether its announcement is unread.
 */
class ChatOptionInfo {
    var id: String? = null
    var announceIsUnread = false
}
