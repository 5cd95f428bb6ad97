package com.ss.android.lark.chat.chatwindow

import app.wallpaper.WallpaperPlugin
import chat.search.link.LinkSearchPlugin
import chat.window.ChatWindowPlugin
import chat.window.PluginProvider

/**
 * The chat window's own plugins, made anew for each window: its wallpaper and its link search.
 */
class ChatWindowPluginProvider : PluginProvider {
    override fun getPlugins(): Collection<ChatWindowPlugin> = listOf(WallpaperPlugin(), LinkSearchPlugin())
}
