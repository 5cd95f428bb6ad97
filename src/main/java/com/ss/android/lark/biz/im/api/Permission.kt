package com.ss.android.lark.biz.im.api

/**
 * What the chat window lets plugins send into its chat.
 */
interface Permission {
    fun sendText(text: String)
}
