package chatlistener

import com.ss.android.lark.chat.entity.chat.Chat

/**
 * Hears a chat change.
 */
fun interface ChatChangeListener {
    fun onChatChanged(chat: Chat)
}
