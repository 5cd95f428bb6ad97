package com.ss.android.lark.chat.entity.chat

import com.ss.android.lark.chat.entity.chatter.ChatChatter

/**
 * A chat with its owner and admins, as its info page shows it.
 */
class ChatDetail(val chat: Chat, val owner: ChatChatter?, val admins: List<ChatChatter>)
