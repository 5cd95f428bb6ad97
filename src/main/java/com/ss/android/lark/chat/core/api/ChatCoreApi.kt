package com.ss.android.lark.chat.core.api

import com.ss.android.lark.chat.api.service.IChatService
import com.ss.android.lark.im.sdk.service.ImSdkMessageService

/**
 * The chat core's services: chats, and messages.
 */
interface ChatCoreApi {
    fun getChatService(): IChatService

    fun getMessageService(): ImSdkMessageService
}
