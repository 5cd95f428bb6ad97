package com.ss.android.lark.chat.entity.chat

/**
 * A chat's avatar: the key of its image.
 */
data class AvatarMeta(val key: String?)
