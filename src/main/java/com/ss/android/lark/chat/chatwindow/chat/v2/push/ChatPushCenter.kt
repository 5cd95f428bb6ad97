/*
 * Keeps one shared set of chat push listeners and forwards each pushed chat to all of them in
 * turn.
 */
package com.ss.android.lark.chat.chatwindow.chat.v2.push

import chatpush.ChatPushListener
import com.ss.android.lark.chat.entity.chat.Chat
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands each chat that the chat service changed to the listeners of chat pushes.
 */
class ChatPushCenter private constructor() {
    private val listeners = CopyOnWriteArrayList<ChatPushListener>()

    fun addListener(listener: ChatPushListener) {
        // Adding the same listener twice keeps one entry, so it hears each push once.
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: ChatPushListener) {
        listeners.remove(listener)
    }

    fun push(chat: Chat) = listeners.forEach { it.onPushChat(chat) }

    companion object {
        private val INSTANCE = ChatPushCenter()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
