package feedbadge

import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/**
 * Tracks the badges that the feed shows, as "feed_badge_view" events.
 */
object BadgeTracker {
    fun trackBadge(badgeType: String, chatType: String, feedId: String) {
        Statistics.sendEvent("feed_badge_view", JSONObject().put("badge_type", badgeType).put("chat_type", chatType).put("feed_id", feedId))
    }
}
