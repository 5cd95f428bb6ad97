package com.ss.android.lark.chat.chatwindow.chat

/**
 * What the end of a chat's message list shows: nothing, loading, or that there is nothing more.
 */
enum class ChatWindowFooterState { NONE, LOADING, NO_MORE }
