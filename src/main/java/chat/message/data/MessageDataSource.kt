package chat.message.data

import com.ss.android.lark.chat.entity.message.ChatMessage

/**
 * The messages that a message list holds, in position order.
 */
interface MessageDataSource {
    fun getMessages(): List<ChatMessage>

    fun getMessage(id: String): ChatMessage?
}
