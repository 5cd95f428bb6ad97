/*
 * Declares the per-type factory contract: an implementation names its message type, builds a body
 * from a ChatMessage for a container owner, and supplies preview text.
 */
package chat.vo

import com.ss.android.lark.chat.entity.message.ChatMessage
import com.ss.android.lark.chat.entity.message.Message
import container.ContainerOwner
import message.MessageBody

interface MessageVOFactory<T : MessageBody<*>> {

    val type: Message.Type

    fun createVO(containerOwner: ContainerOwner, messageInfo: ChatMessage): T

    fun getPreviewText(messageInfo: ChatMessage): CharSequence

    // defaults to the preview text
    fun getSummaryText(messageInfo: ChatMessage): CharSequence {
        return getPreviewText(messageInfo)
    }
}
