package com.ss.android.lark.im.sdk.service

import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.entity.chat.Chat

/**
 * Chat access for the IM SDK.
 */
interface ImSdkChatService {
    fun getChat(chatId: String, callback: IGetDataCallback<Chat>)
}
