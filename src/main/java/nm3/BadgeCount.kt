package nm3

import com.ss.android.lark.feed.app.entity.FeedFolder

/**
 * The badge of a folder: the unread count of its cards.
 */
class BadgeCount(private val folder: FeedFolder, val count: Int) {
    fun folder() = folder
}
