package com.ss.android.lark.chat.chatwindow.chat.v2.component.message

/**
 * What a chat's view model needs from the app: the signed-in user.
 */
interface ChatDependency {
    fun currentUserId(): String?
}
