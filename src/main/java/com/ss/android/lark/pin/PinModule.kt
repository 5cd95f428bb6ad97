package com.ss.android.lark.pin

import chat.pin.ChatPinPlugin
import chat.window.ChatWindowPlugin
import chat.window.PluginProvider
import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.lark.chat.chatwindow.ChatWindowPlugins
import com.ss.android.lark.utils.LarkContext
import locator.ServiceLocator
import pin.applink.PinListAppLinkPlugin
import routermapping.RouterMapping

/**
 * Chat pins, set up at the app's start: each user's pin service, the pin bar in each chat window and
 * the pin list's app link.
 */
class PinModule private constructor() {
    /** The signed-in user's pin service. */
    val pinService: PinService get() = ServiceLocator.getService(LarkContext.getApplication(), PinService::class.java)

    fun init(routerMapping: RouterMapping) {
        ServiceLocator.bind(PinService::class.java) { PinServiceImpl(it.get(UserRustClient::class.java)) }
        ChatWindowPlugins.register(PLUGINS)
        PinListAppLinkPlugin().getHandlers(LarkContext.getApplication()).forEach { (path, handler) -> routerMapping.addHandler(path, handler::open) }
    }

    private object PLUGINS : PluginProvider {
        override fun getPlugins(): Collection<ChatWindowPlugin> = listOf(ChatPinPlugin())
    }

    companion object {
        @JvmStatic
        val instance = PinModule()
    }
}
