package chatdata

import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.message.ChatMessage

/**
 * What a chat window starts with: its chat and its first page of messages.
 */
class ChatWindowInitData(val chat: Chat, val messages: List<ChatMessage>)
