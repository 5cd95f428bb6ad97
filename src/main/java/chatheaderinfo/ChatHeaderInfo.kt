package chatheaderinfo

import com.ss.android.lark.chat.entity.chat.Chat

/**
 * What a chat page's header shows: its chat.
 */
class ChatHeaderInfo(val chat: Chat)
