package com.ss.android.lark.biz.im.api

/**
 * The chat that a preview shows.
 */
data class ChatPreviewInfo(val chatId: String)
