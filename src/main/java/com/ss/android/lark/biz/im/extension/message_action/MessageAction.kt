package com.ss.android.lark.biz.im.extension.message_action

/**
 * An action of a message's menu: its key and its label.
 */
data class MessageAction(val key: String, val label: String)
