package com.ss.android.lark.biz.im.api

/**
 * How a message list loads: how many messages a page holds.
 */
data class MessageListParams(val pageSize: Int)
