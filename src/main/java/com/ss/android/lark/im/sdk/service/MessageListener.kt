package com.ss.android.lark.im.sdk.service

import com.ss.android.lark.chat.entity.message.Message

/**
 * Hears the messages that the login user sends.
 */
fun interface MessageListener {
    fun onMessageSent(message: Message)
}
