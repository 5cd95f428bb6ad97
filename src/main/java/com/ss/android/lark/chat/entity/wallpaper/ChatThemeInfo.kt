package com.ss.android.lark.chat.entity.wallpaper

/**
 * A chat's theme: the key of its background image.
 */
data class ChatThemeInfo(val chatId: String, val backgroundKey: String)
