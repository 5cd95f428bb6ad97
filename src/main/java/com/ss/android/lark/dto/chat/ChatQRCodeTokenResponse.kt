package com.ss.android.lark.dto.chat

/**
 * A group's QR-code token and the time it expires (Long.MAX_VALUE for never).
 */
data class ChatQRCodeTokenResponse(val token: String, val expireTime: Long)
