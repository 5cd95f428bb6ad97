package com.ss.android.lark.feed.app.model.common

import com.ss.android.lark.feed.app.entity.FeedFolder
import com.ss.android.lark.feed.app.entity.UIFeedCard

/**
 * A snapshot of the feed's cards, or of its folders, at a version that grows with each change.
 */
class UpdateRecord(val version: Long, val cards: List<UIFeedCard> = emptyList(), val folders: List<FeedFolder> = emptyList())
