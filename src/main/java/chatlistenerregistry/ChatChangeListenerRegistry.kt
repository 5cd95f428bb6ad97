package chatlistenerregistry

import chatlistener.ChatChangeListener
import chatpush.ChatPushListener
import com.ss.android.lark.chat.entity.chat.Chat
import java.util.concurrent.ConcurrentHashMap

/**
 * The listeners of single chats, each by the key of its owner and the chat's id; a pushed chat
 * reaches the listeners of its id.
 */
class ChatChangeListenerRegistry : ChatPushListener {
    private val listeners = ConcurrentHashMap<Pair<String, String>, ChatChangeListener>()

    fun addListener(key: String, chatId: String, listener: ChatChangeListener) {
        listeners[key to chatId] = listener
    }

    fun removeListener(key: String, chatId: String) {
        listeners.remove(key to chatId)
    }

    override fun onPushChat(chat: Chat) = listeners.filterKeys { it.second == chat.id }.values.forEach { it.onChatChanged(chat) }
}
