package com.ss.android.lark.integrator.im

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.chat.dependency.ChatModuleDependency
import chatapi.ChatDependency
import chatbotapi.ChatBotDependency
import chatsettingapi.ChatSettingDependency
import chatwindowapi.ChatWindowDependency
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.integrator.im.module.export.ChatExportImpl
import forwardapi.ForwardDependency
import messageapi.MessageDependency
import messagecardapi.MessageCardDependency
import pinapi.PinDependency
import richtextapi.RichTextDependency
import app.vote.plugin.VotePluginRegistrar
import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.lark.biz.core.api.ProfileLauncherService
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
 * The IM module: at the app's start it binds the services that each user scope gets, registers its
 * export facade and the app's side of the chat module in the service registry and runs its plugins'
 * registrations.
 */
class ImModule private constructor() {
    fun init(application: Application) {
        // Each factory receives the scope and pulls what it needs from it; most services here are
        // built over the scope's UserRustClient.
        ServiceLocator.bind(IChatService::class.java) { ChatServiceImpl(it.get(UserRustClient::class.java)) }
        ServiceLocator.bind(ITranslateService::class.java) { TranslateServiceImpl(it.get(UserRustClient::class.java)) }
        // Built over the IChatService binding above rather than directly over the Rust client, so
        // it shares whatever that scope resolves for IChatService.
        ServiceLocator.bind(ImSdkChatService::class.java) { ImSdkChatServiceImpl(it.get(IChatService::class.java)) }
        ServiceLocator.bind(ImSdkChatterService::class.java) { ImSdkChatterServiceImpl(it.get(UserRustClient::class.java)) }
        ServiceLocator.bind(ImSdkMessageService::class.java) { ImSdkMessageServiceImpl(it.get(UserRustClient::class.java)) }
        ServiceLocator.bind(ImSdkTopicGroupService::class.java) { ImSdkTopicGroupServiceImpl(it.get(UserRustClient::class.java)) }
        // SdkChatApi is served by the same object as IChatService, cast to SdkChatApi; if that
        // implementation does not also implement SdkChatApi, the cast throws ClassCastException
        // when SdkChatApi is first resolved.
        ServiceLocator.bind(SdkChatApi::class.java) { it.get(IChatService::class.java) as SdkChatApi }
        // Same pattern as SdkChatApi: the ITranslateService object, cast.
        ServiceLocator.bind(SdkSettingsApi::class.java) { it.get(ITranslateService::class.java) as SdkSettingsApi }
        ServiceLocator.bind(UserService::class.java) { scope ->
            object : UserService {
                // The user is read from the scope's session once, when this anonymous service is
                // created, so it keeps that session's user id, tenant id and session values.
                override val user = scope.session.let { User(it.userId, it.tenantId, it.session, "") }
            }
        }
        // Built over the UserService binding above, so it needs the scope's session as well.
        ServiceLocator.bind(PassportFacade.UserApi::class.java) { UserApiImpl(it.get(UserService::class.java)) }
        // Resolves to the PassportFacade.UserApi object, cast, with the same cast failure as
        // SdkChatApi.
        ServiceLocator.bind(SdkAccountApi::class.java) { it.get(PassportFacade.UserApi::class.java) as SdkAccountApi }
        // One facade instance serves all nine dependency types registered below.
        val export = ChatExportImpl()
        listOf(MessageCardDependency::class.java, ChatDependency::class.java, ChatSettingDependency::class.java, RichTextDependency::class.java,
            ChatWindowDependency::class.java, MessageDependency::class.java, ForwardDependency::class.java, PinDependency::class.java,
            ChatBotDependency::class.java).forEach { register(it, export) }
        // The factory captures the Application, so the chat module's dependency is built with it.
        ClaymoreServiceLoader.register(ChatModuleDependency::class.java) { ChatModuleDependencyImpl(application) }
        // Emptying the registry first keeps a repeated init from registering each plugin's cells
        // and extensions twice.
        ImPluginRegistry.clear()
        // A plugin whose class lacks @ImPlugin stays in PLUGINS but is skipped here.
        PLUGINS.filter { it.javaClass.isAnnotationPresent(ImPlugin::class.java) }.forEach { it.register(ImPluginRegistry) }
    }

    /** Registers the IM export facade as the implementation of one of the dependencies that it serves. */
    private fun <T : Any> register(type: Class<T>, export: ChatExportImpl) = ClaymoreServiceLoader.register(type) { type.cast(export) }

    /** What the IM module asks of the app's core: opening profiles. */
    class CoreDependency {
        /**
         * The service is a lambda that maps its arguments to query parameters of contact/profile;
         * openLink drops the null ones, and source contributes its source field.
         */
        fun getProfileLauncherService() = ProfileLauncherService { context, chatterId, type, chatId, source ->
            openLink(context, "contact/profile", "chatterId" to chatterId, "type" to type, "chatId" to chatId, "source" to source.source)
        }

        fun openBotProfile(context: Context, botId: String) = openLink(context, "bot/profile", "botId" to botId)
    }

    private val coreDependency = CoreDependency()

    fun getCoreDependency() = coreDependency

    companion object {
        /**
         * Created eagerly with the companion; the private constructor makes this the only
         * instance.
         */
        private val INSTANCE = ImModule()

        /** Opens the app link lark://client/[path] with the query parameters that are not null, through the app's link handling. */
        @JvmStatic
        fun openLink(context: Context, path: String, vararg params: Pair<String, Any?>) {
            val link = Uri.parse("lark://client/$path").buildUpon()
            params.forEach { (key, value) -> value?.let { link.appendQueryParameter(key, it.toString()) } }
            // Setting the package limits the activities that can resolve the link to this app.
            val intent = Intent(Intent.ACTION_VIEW, link.build()).setPackage(context.packageName)
            // Starting an activity from a non-Activity context, such as the Application, requires
            // a new-task flag; without it, startActivity fails.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        /** The IM plugins that the app holds; those marked @ImPlugin register at start. */
        private val PLUGINS = listOf(VotePluginRegistrar())

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
