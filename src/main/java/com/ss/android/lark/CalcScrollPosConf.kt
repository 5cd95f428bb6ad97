package com.ss.android.lark

import com.ss.android.lark.chat.api.service.IChatService
import com.ss.android.lark.chat.api.service.ITranslateService
import com.ss.android.lark.chat.api.service.impl.ChatServiceProxy
import com.ss.android.lark.passportc.api.Permission
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.passportc.internal.UserScopes
import com.ss.android.lark.utils.LarkContext
import locator.ServiceLocator

/**
 * The IM module's facade for the rest of the app: its services, for the user signed in now.
 */
class CalcScrollPosConf private constructor() {
    private val chatService by lazy { ChatServiceProxy(PassportImpl, UserScopes).also { Permission.register(it) } }

    fun getChatService(): IChatService = chatService

    fun getTranslateService(): ITranslateService = ServiceLocator.getService(LarkContext.getApplication(), ITranslateService::class.java)

    companion object {
        private val INSTANCE = CalcScrollPosConf()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
