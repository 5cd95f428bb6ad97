package com.ss.android.lark.chat.chatwindow

import android.app.Activity
import android.content.Intent
import router.UriRequest
import routermapping.RouterMapping

/**
 * The chat window's links, registered at the app's start: opening a chat, a thread of it and its
 * detail show the chat window at the link's chat (and position).
 */
object ChatWindowModule {
    private val CHAT_LINKS = listOf("/client/chat/open", "/client/chat/thread", "/client/chat/detail")

    fun register(mapping: RouterMapping) {
        CHAT_LINKS.forEach { mapping.addHandler(it, ::openChat) }
    }

    private fun openChat(request: UriRequest): Boolean {
        if (request.uri.getQueryParameter("chatId").isNullOrEmpty()) return false
        val intent = Intent(request.context, ChatWindowActivity::class.java).setData(request.uri)
        if (request.context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        request.context.startActivity(intent)
        return true
    }
}
