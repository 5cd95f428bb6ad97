package com.ss.android.lark.biz.im.api

/**
 * A chat pinned to the top of the feed, at its place there.
 */
data class Shortcut(val chatId: String, val position: Int)
