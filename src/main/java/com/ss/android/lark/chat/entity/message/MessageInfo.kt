package com.ss.android.lark.chat.entity.message

import com.ss.android.lark.chat.entity.chatter.Chatter

/**
 * A message with its sender, as a message list shows it.
 */
open class MessageInfo(val message: Message, val messageSender: Chatter?)
