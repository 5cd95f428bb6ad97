package com.ss.android.lark.biz.im.api.bundle

/**
 * Where a chat is opened from.
 */
enum class SourceType { FEED, PUSH, SEARCH }
