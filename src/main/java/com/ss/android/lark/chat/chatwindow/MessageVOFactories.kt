/*
 * Maps every message type to a factory that turns a chat message into its view object and its
 * preview text. The map is built once, when the object is first used, from all values of
 * Message.Type, so factoryOf finds an entry for each type. toVO looks up the factory by the
 * message's type, creates the body, and wraps it with the viewer's id and the thread flag in a
 * CardActionHandler.
 */
package com.ss.android.lark.chat.chatwindow

import android.content.Context
import chat.vo.CardActionHandler
import chat.vo.MessageVOFactory
import com.ss.android.lark.CalcScrollPosConf
import com.ss.android.lark.chat.base.view.vo.message.ImageContentVO
import com.ss.android.lark.chat.base.view.vo.message.MergeForwardContentVO
import com.ss.android.lark.chat.base.view.vo.message.MessageContentVO
import com.ss.android.lark.chat.entity.message.ChatMessage
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.export.entity.message.Content
import container.ContainerOwner
import message.MessageBody

/**
 * The factories of the view objects of each message type: images and merge-forwards get their
 * own bodies, other types the plain one; previews are the messages' digests.
 */
object MessageVOFactories {
    /**
     * Each factory pairs a type with a function from the message's content to a body, and the
     * content is read as the base Content type and narrowed inside that function.
     */
    private class Factory(override val type: Message.Type, private val create: (Content?) -> MessageBody<*>) : MessageVOFactory<MessageBody<*>> {
        override fun createVO(containerOwner: ContainerOwner, messageInfo: ChatMessage) = create(messageInfo.message.getContent<Content>())

        /**
         * The preview comes from the digest provider with the application context and the same
         * fixed arguments for every type.
         */
        override fun getPreviewText(messageInfo: ChatMessage): CharSequence =
            CalcScrollPosConf.getInstance().getMessageDigestProvider().getDigest(com.ss.android.lark.utils.LarkContext.getApplication(), messageInfo.message, false, 0)
    }

    private val factories: Map<Message.Type, MessageVOFactory<out MessageBody<*>>> = Message.Type.values().associateWith { type ->
        when (type) {
            // The as? cast turns content of another class into null, so the image body is built
            // with null instead of failing the cast.
            Message.Type.IMAGE -> Factory(type) { ImageContentVO(it as? com.ss.android.lark.chat.entity.message.content.ImageContent) }
            Message.Type.MERGE_FORWARD -> Factory(type) { MergeForwardContentVO(it as? com.ss.android.lark.chat.entity.message.content.MergeForwardContent) }
            else -> Factory(type) { MessageContentVO(it) }
        }
    }

    fun factoryOf(type: Message.Type) = factories.getValue(type)

    /** The view object of [message] in a list of [owner], as the user [meId] sees it. */
    fun toVO(owner: ContainerOwner, message: ChatMessage, meId: String?, thread: Boolean): CardActionHandler<MessageBody<*>> =
        CardActionHandler.of(message, factoryOf(message.message.type).createVO(owner, message), meId, thread)

    fun owner(context: Context) = object : ContainerOwner {
        override fun getContext() = context
    }
}
