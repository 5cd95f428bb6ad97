package com.ss.android.lark.feed.app.entity

import com.ss.android.lark.biz.im.api.FeedCard

/**
 * A feed card as the feed shows it: its name, its unread badge, the time it ranks by, and the user's
 * settings of it (reminded or muted, pinned to the top, in the inbox or done).
 */
abstract class FeedPreview(override val id: String, override val type: FeedCard.Type) : FeedCard {
    var name: String = ""
    var unreadCount: Long = 0
    var isRemind: Boolean = true
    var isShortcut: Boolean = false
    var rankTime: Long = 0
    override var feedType: FeedCard.FeedType = FeedCard.FeedType.INBOX
}
