package com.ss.android.lark.chat.entity.wallpaper

/**
 * A chat's background image: its key on the file storage unit that holds it.
 */
data class ChatBackgroundEntity(val key: String, val fsUnit: String)
