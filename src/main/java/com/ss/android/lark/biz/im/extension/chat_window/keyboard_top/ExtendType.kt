package com.ss.android.lark.biz.im.extension.chat_window.keyboard_top

/**
 * The type of a panel above the chat window's keyboard.
 */
data class ExtendType(val name: String)
