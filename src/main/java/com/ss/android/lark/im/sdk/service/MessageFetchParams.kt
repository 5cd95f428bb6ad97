package com.ss.android.lark.im.sdk.service

/**
 * The messages of a chat to fetch: the latest [count] before [beforePosition] (-1: the end).
 */
data class MessageFetchParams(val chatId: String, val beforePosition: Int, val count: Int)
