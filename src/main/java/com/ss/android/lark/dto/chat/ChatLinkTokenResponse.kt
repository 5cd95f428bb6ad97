package com.ss.android.lark.dto.chat

/**
 * A group's share-link token and the time it expires (Long.MAX_VALUE for never).
 */
data class ChatLinkTokenResponse(val token: String, val expireTime: Long)
