package com.ss.android.lark.chatsetting.dto

import com.ss.android.lark.chat.entity.chat.Chat

/**
 * What a share link leads to, as the chat settings show it: with the link's token.
 */
class ChatLinkInfoResponse(val isInChat: Boolean, val chatId: String, val token: String, val chat: Chat, val canInvited: Boolean, val inviterId: String?)
