package chatitem

import com.ss.android.lark.chat.entity.chat.Chat

/**
 * An item of a list of chats.
 */
class ChatItem(val chat: Chat)
