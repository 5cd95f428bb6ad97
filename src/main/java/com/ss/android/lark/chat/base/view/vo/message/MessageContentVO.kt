package com.ss.android.lark.chat.base.view.vo.message

import com.ss.android.lark.chat.export.entity.message.Content
import message.MessageBody

/**
 * The content of a message as its cell shows it.
 */
open class MessageContentVO<C : Content>(override val content: C?) : MessageBody<C> {
    /** Two bodies of one kind are the same when they show the same content. */
    override fun equals(other: Any?) = other != null && other.javaClass == javaClass && (other as MessageContentVO<*>).content == content

    override fun hashCode() = content.hashCode()
}
