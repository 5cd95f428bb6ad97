package com.ss.android.lark.integrator.im

import android.app.Application
import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.lark.chat.api.service.IChatService
import com.ss.android.lark.chat.api.service.ITranslateService
import com.ss.android.lark.chat.api.service.impl.ChatServiceImpl
import com.ss.android.lark.chat.api.service.impl.TranslateServiceImpl
import locator.ServiceLocator

/**
 * The IM module: at the app's start it binds the services that each user scope gets.
 */
class ImModule private constructor() {
    fun init(application: Application) {
        ServiceLocator.bind(IChatService::class.java) { ChatServiceImpl(it.get(UserRustClient::class.java)) }
        ServiceLocator.bind(ITranslateService::class.java) { TranslateServiceImpl(it.get(UserRustClient::class.java)) }
    }

    companion object {
        private val INSTANCE = ImModule()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
