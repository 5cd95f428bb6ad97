package com.ss.android.lark.feed.app.entity

import app.tips.Item
import com.ss.android.lark.biz.im.api.FeedCard

/**
 * A feed card as an item of the feed list (type 0; the tips item is 1).
 */
abstract class UIFeedCard(id: String, type: FeedCard.Type) : FeedPreview(id, type), Item {
    override fun type() = 0
}
