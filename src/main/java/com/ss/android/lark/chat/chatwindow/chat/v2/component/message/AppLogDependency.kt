package com.ss.android.lark.chat.chatwindow.chat.v2.component.message

/**
 * Hears the actions taken on a message list, to log them.
 */
fun interface AppLogDependency {
    fun onAction(action: String)
}
