package com.ss.android.lark.biz.im.api

import com.ss.android.lark.chat.entity.chat.Chat

/**
 * What a group's QR code leads to: the group, and whether the login user is in it already.
 */
class ChatQRCodeInfoResponse(val chat: Chat, val isInChat: Boolean, val token: String)
