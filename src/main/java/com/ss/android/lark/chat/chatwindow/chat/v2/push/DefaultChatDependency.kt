package com.ss.android.lark.chat.chatwindow.chat.v2.push

import com.ss.android.lark.passportc.internal.PassportImpl

/**
 * What a chat's message lists need from the app: the signed-in user.
 */
object DefaultChatDependency : dependency.ChatDependency, com.ss.android.lark.chat.chatwindow.chat.v2.component.message.ChatDependency {
    override fun currentUserId(): String? = PassportImpl.currentSession()?.userId
}
