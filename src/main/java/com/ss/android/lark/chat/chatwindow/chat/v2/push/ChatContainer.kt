package com.ss.android.lark.chat.chatwindow.chat.v2.push

/**
 * What holds a chat window, told when the chat can no longer be shown.
 */
fun interface ChatContainer {
    fun closeChat()
}
