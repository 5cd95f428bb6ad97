package com.ss.android.lark.biz.im.extension.message_action

/**
 * Where a message's menu was asked for: the message's position in its list.
 */
data class MessageActionParams(val position: Int)
