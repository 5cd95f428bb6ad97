package com.ss.android.lark.chat.chatwindow

import android.app.Activity
import android.content.Intent
import app.textrender.cache.TextRenderCache
import app.textrender.cache.TextRenderer
import chat.search.link.ChatLinkSearchActivity
import com.ss.android.lark.chat.mergeforward.MergeForwardActivity
import router.UriRequest
import routermapping.RouterMapping

/**
 * The chat window's links and plugins, registered at the app's start: opening a chat and its
 * detail show the chat window at the link's chat (and position); the link search shows
 * the search of its chat's links, and the merge-forward link the viewer of the forwarded messages. Message texts are parsed through the
 * text renderer's cache.
 */
object ChatWindowModule {
    private val CHAT_LINKS = listOf("/client/chat/open", "/client/chat/detail")

    fun register(mapping: RouterMapping) {
        CHAT_LINKS.forEach { mapping.addHandler(it, ::openChat) }
        mapping.addHandler("/client/chat/search/link") { open(it, ChatLinkSearchActivity::class.java) }
        mapping.addHandler("/client/chat/merge_forward") { open(it, MergeForwardActivity::class.java) }
        ChatWindowPlugins.register(PROVIDER)
        TextRenderer.instance.setCache(TextRenderCache(TEXT_CACHE_SIZE, LAYOUT_CACHE_SIZE))
    }

    private val PROVIDER = ChatWindowPluginProvider()
    private const val TEXT_CACHE_SIZE = 500
    private const val LAYOUT_CACHE_SIZE = 200

    private fun openChat(request: UriRequest) = open(request, ChatWindowActivity::class.java)

    /** Shows [screen] for the link's chat; a link without a chat opens nothing. */
    private fun open(request: UriRequest, screen: Class<out Activity>): Boolean {
        if (request.uri.getQueryParameter("chatId").isNullOrEmpty()) return false
        val intent = Intent(request.context, screen).setData(request.uri)
        if (request.context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        request.context.startActivity(intent)
        return true
    }
}
