package com.ss.android.lark.im.sdk.service

import com.ss.android.lark.chat.entity.message.Message

/**
 * Hears the messages that the login user sends, and the answers that My AI gives to them.
 */
fun interface MessageListener {
    fun onMessageSent(message: Message)

    /** My AI had no answer for a text sent in its chat, [chatId]: [error] says why. */
    fun onMessageFailed(chatId: String, error: String) = Unit
}
