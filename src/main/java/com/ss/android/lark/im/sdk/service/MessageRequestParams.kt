package com.ss.android.lark.im.sdk.service

/**
 * The message to fetch, by its chat and position.
 */
data class MessageRequestParams(val chatId: String, val position: Int)
