package com.ss.android.lark.dto.chat

import com.ss.android.lark.chat.entity.chat.Chat

/**
 * What a share link leads to: its chat, whether the login user is in it already, and who shared it.
 */
class ChatLinkInfoResponse(val isInChat: Boolean, val chatId: String, val chat: Chat, val isCanInvited: Boolean, val inviterId: String?)
