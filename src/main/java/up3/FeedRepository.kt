package up3

import com.ss.android.lark.feed.app.entity.FeedPreview

/**
 * Where the user's settings of a feed card are kept: muted or reminded, pinned to the top, done.
 */
interface FeedRepository {
    fun updateFeed(card: FeedPreview)
}
