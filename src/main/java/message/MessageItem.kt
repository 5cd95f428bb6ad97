package message

import com.ss.android.lark.chat.entity.message.Message

/**
 * One message of a list: who and where it is, and its body.
 */
interface MessageItem<T : MessageBody<*>> {
    val id: String
    val chatId: String
    val type: Message.Type
    val contentVO: T
    val body: T get() = contentVO
    val isDecryptFailed: Boolean
    val isCleaned: Boolean
    val isVisible: Boolean
    val isFromMe: Boolean

    /** The id that the message was sent under, which it keeps until the server gives it its own. */
    fun getcId(): String

    fun getContent(): T = contentVO

    fun hasReactions(): Boolean

    fun isPreMessage(): Boolean

    /** Whether the message stands apart from its neighbours, rather than grouped with them. */
    fun isStandalone(): Boolean = true
}
