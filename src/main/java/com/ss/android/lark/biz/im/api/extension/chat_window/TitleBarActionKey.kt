package com.ss.android.lark.biz.im.api.extension.chat_window

/**
 * The key of an action of the chat window's title bar.
 */
data class TitleBarActionKey(val name: String)
