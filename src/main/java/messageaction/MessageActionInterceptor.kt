package messageaction

import com.ss.android.lark.biz.im.api.MessageInterceptor
import com.ss.android.lark.chat.entity.message.ChatMessage
import com.ss.android.lark.chat.entity.message.Message
import extension.ExtensionBase

/**
 * The extension that intercepts actions on messages, registered by class: a vote card takes the taps on
 * it, so that the list's handlers of taps leave it.
 */
class MessageActionInterceptor : ExtensionBase, MessageInterceptor {
    override fun interceptClick(message: ChatMessage) = message.message.type == Message.Type.VOTE
}
