package com.ss.android.lark.integrator.im

import android.app.Application
import app.vote.plugin.VotePluginRegistrar
import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.lark.biz.im.api.extension.ImPlugin
import com.ss.android.lark.chat.api.service.IChatService
import com.ss.android.lark.chat.api.service.ITranslateService
import com.ss.android.lark.chat.api.service.impl.ChatServiceImpl
import com.ss.android.lark.chat.api.service.impl.TranslateServiceImpl
import com.ss.android.lark.im.sdk.service.ImSdkChatService
import com.ss.android.lark.im.sdk.service.ImSdkChatServiceImpl
import com.ss.android.lark.im.sdk.service.ImSdkChatterService
import com.ss.android.lark.im.sdk.service.ImSdkChatterServiceImpl
import com.ss.android.lark.im.sdk.service.ImSdkMessageService
import com.ss.android.lark.im.sdk.service.ImSdkMessageServiceImpl
import com.ss.android.lark.im.sdk.service.ImSdkTopicGroupService
import com.ss.android.lark.im.sdk.service.ImSdkTopicGroupServiceImpl
import com.ss.android.lark.passport.signinsdk_api.account.User
import com.ss.android.lark.passportc.api.UserService
import locator.ServiceLocator
import passport.chat.PassportFacade
import passport.chat.UserApiImpl
import sdkapi.SdkAccountApi
import sdkapi.SdkChatApi
import sdkapi.SdkSettingsApi

/**
 * The IM module: at the app's start it binds the services that each user scope gets and runs its
 * plugins' registrations.
 */
class ImModule private constructor() {
    fun init(application: Application) {
        ServiceLocator.bind(IChatService::class.java) { ChatServiceImpl(it.get(UserRustClient::class.java)) }
        ServiceLocator.bind(ITranslateService::class.java) { TranslateServiceImpl(it.get(UserRustClient::class.java)) }
        ServiceLocator.bind(ImSdkChatService::class.java) { ImSdkChatServiceImpl(it.get(IChatService::class.java)) }
        ServiceLocator.bind(ImSdkChatterService::class.java) { ImSdkChatterServiceImpl(it.get(UserRustClient::class.java)) }
        ServiceLocator.bind(ImSdkMessageService::class.java) { ImSdkMessageServiceImpl(it.get(UserRustClient::class.java)) }
        ServiceLocator.bind(ImSdkTopicGroupService::class.java) { ImSdkTopicGroupServiceImpl(it.get(UserRustClient::class.java)) }
        ServiceLocator.bind(SdkChatApi::class.java) { it.get(IChatService::class.java) as SdkChatApi }
        ServiceLocator.bind(SdkSettingsApi::class.java) { it.get(ITranslateService::class.java) as SdkSettingsApi }
        ServiceLocator.bind(UserService::class.java) { scope ->
            object : UserService {
                override val user = scope.session.let { User(it.userId, it.tenantId, it.session, "") }
            }
        }
        ServiceLocator.bind(PassportFacade.UserApi::class.java) { UserApiImpl(it.get(UserService::class.java)) }
        ServiceLocator.bind(SdkAccountApi::class.java) { it.get(PassportFacade.UserApi::class.java) as SdkAccountApi }
        ImPluginRegistry.clear()
        PLUGINS.filter { it.javaClass.isAnnotationPresent(ImPlugin::class.java) }.forEach { it.register(ImPluginRegistry) }
    }

    companion object {
        private val INSTANCE = ImModule()
        /** The IM plugins that the app holds; those marked @ImPlugin register at start. */
        private val PLUGINS = listOf(VotePluginRegistrar())

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
