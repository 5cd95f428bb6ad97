package com.ss.android.lark.chat.entity.chatter

/**
 * The medal shown on a user's avatar.
 */
data class AvatarMedal(val key: String, val imageKey: String)
