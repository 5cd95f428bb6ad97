package com.ss.android.lark.pin

import android.app.Activity
import android.content.Intent
import chat.pin.ChatPinPlugin
import com.ss.android.lark.chat.chatwindow.chat.newstruct.add.confirm.AddPinConfirmActivity
import chat.window.ChatWindowPlugin
import chat.window.PluginProvider
import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.lark.chat.chatwindow.ChatWindowPlugins
import com.ss.android.lark.utils.LarkContext
import locator.ServiceLocator
import pin.applink.PinListAppLinkPlugin
import routermapping.RouterMapping

/**
 * Chat pins, set up at the app's start: each user's pin service, the pin bar in each chat window,
 * the pin list's app link and the link of adding link pins.
 */
class PinModule private constructor() {
    /** The signed-in user's pin service. */
    val pinService: PinService get() = ServiceLocator.getService(LarkContext.getApplication(), PinService::class.java)

    fun init(routerMapping: RouterMapping) {
        ServiceLocator.bind(PinService::class.java) { PinServiceImpl(it.get(UserRustClient::class.java)) }
        ChatWindowPlugins.register(PLUGINS)
        PinListAppLinkPlugin().getHandlers(LarkContext.getApplication()).forEach { (path, handler) -> routerMapping.addHandler(path, handler::open) }
        routerMapping.addHandler(PATH_ADD) { request ->
            if (request.uri.getQueryParameter("chatId").isNullOrEmpty()) return@addHandler false
            val intent = Intent(request.context, AddPinConfirmActivity::class.java).setData(request.uri)
            if (request.context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            request.context.startActivity(intent)
            true
        }
    }

    private object PLUGINS : PluginProvider {
        override fun getPlugins(): Collection<ChatWindowPlugin> = listOf(ChatPinPlugin())
    }

    companion object {
        const val PATH_ADD = "/client/chat/pin/add"

        @JvmStatic
        val instance = PinModule()
    }
}
