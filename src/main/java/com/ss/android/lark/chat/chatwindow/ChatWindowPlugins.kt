package com.ss.android.lark.chat.chatwindow

import chat.window.PluginProvider
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The providers of the chat window's plugins, registered at the app's start; each chat window
 * attaches their plugins.
 */
object ChatWindowPlugins {
    val providers = CopyOnWriteArrayList<PluginProvider>()

    fun register(provider: PluginProvider) {
        providers.addIfAbsent(provider)
    }
}
