package com.ss.android.lark.im.sdk.service

/**
 * The message whose detail to fetch.
 */
data class MessageQueryParams(val messageId: String)
