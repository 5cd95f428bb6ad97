package com.ss.android.lark.biz.im.api.extension.message

import androidx.fragment.app.FragmentActivity
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.ChatChatter
import contract.MessageViewContract
import context.ContextBase

/**
 * Message 上下文，用于提供相应的上下文信息
 *
 */
interface MessageContext : ContextBase {

    /**
     * 消息父 Activity
     * 以便获取对应的系统上下文
     */
    fun context(): FragmentActivity

    /**
     * 会话
     */
    val chat: Chat

    /**
     * 获取对应abstract Component的实现
     */
    fun <T: MessageViewContract> getComponent(abstractComponent: Class<T>): T

    /**
     * message对话的另一方参与者，p2p
     */
    val chatChatter: ChatChatter
}
