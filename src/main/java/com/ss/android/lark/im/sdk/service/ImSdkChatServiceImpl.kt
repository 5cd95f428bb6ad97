package com.ss.android.lark.im.sdk.service

import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.api.service.IChatService
import com.ss.android.lark.chat.entity.chat.Chat

/**
 * The IM SDK's chats, read through the user's chat service.
 */
class ImSdkChatServiceImpl(private val chatService: IChatService) : ImSdkChatService {
    override fun getChat(chatId: String, callback: IGetDataCallback<Chat>) = chatService.getChatById(chatId, callback)
}
