package chatpush

import com.ss.android.lark.chat.entity.chat.Chat

/**
 * Hears each chat that a change pushes, as the login user sees it.
 */
fun interface ChatPushListener {
    fun onPushChat(chat: Chat)
}
