package com.ss.android.lark.chat.base.view.vo.message

import com.ss.android.lark.chat.export.entity.message.Content
import message.MessageBody

/**
 * The content of a message as its cell shows it.
 */
open class MessageContentVO<C : Content>(override val content: C?) : MessageBody<C>
