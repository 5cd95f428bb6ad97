package up3

import com.ss.android.lark.feed.app.entity.UIFeedCard

/**
 * Where the feed comes from: the signed-in user's feed cards, as the native core holds them.
 */
interface FeedSource {
    /** Fails with an ErrorResult when nobody is signed in. */
    fun getFeedCards(): List<UIFeedCard>
}
