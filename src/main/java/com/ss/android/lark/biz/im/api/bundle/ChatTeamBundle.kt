package com.ss.android.lark.biz.im.api.bundle

/**
 * The team that a chat is opened in, and whether it was opened from the feed.
 */
data class ChatTeamBundle(val teamId: Long, val fromFeed: Boolean)
