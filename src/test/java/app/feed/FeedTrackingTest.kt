/*
 * Checks three feed analytics paths through the "Statistics" log tag. Each event is logged as its
 * name, a space, then a JSON payload. Badge reports are classified by unread count, remind flag
 * and chat kind. The load tracker reports a cost in its payload. For the mute confirm call, the
 * boolean picks the event name.
 */
package app.feed

import app.feed.tracking.FeedLabelTracker
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.feed.app.entity.ChatFeedPreview
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FeedTrackingTest {
    /**
     * Matches on the name plus a trailing space, so an event name never matches a longer name that
     * shares its prefix.
     */
    private fun events(name: String) = ShadowLog.getLogsForTag("Statistics").map { it.msg }.filter { it.startsWith("$name ") }

    /**
     * Each card gets its own id from System.nanoTime, and the optional setup block flips extra
     * flags after the counts are set.
     */
    private fun card(type: Chat.Type, unread: Long, remind: Boolean, setup: ChatFeedPreview.() -> Unit = {}) =
        ChatFeedPreview("c" + System.nanoTime(), type).apply { unreadCount = unread; isRemind = remind; setup() }

    @Test
    fun badgesAreReportedByTheirKindAndTheKindOfChat() {
        listOf(
            card(Chat.Type.GROUP, 0, true) { isMeeting = true },
            card(Chat.Type.GROUP, 3, true),
            card(Chat.Type.P2P, 2, false) { isBotChat = true },
            card(Chat.Type.P2P, 1, true),
        ).forEach { FeedBadgeReporter.reportFeedCard(it) }
        // A null card must log nothing, because the assertion below expects exactly four events
        // for the four cards.
        FeedBadgeReporter.reportFeedCard(null)
        // Reading the cases in order: zero unread gives "none" even with remind on, and the
        // meeting group reports "meeting". The bot P2P chat with remind off shows "dot" despite 2
        // unread. Remind on with unread gives "number" for both group and single chats.
        assertEquals(
            listOf("none" to "meeting", "number" to "group", "dot" to "single_bot", "number" to "single"),
            events("feed_badge_view").map { org.json.JSONObject(it.substringAfter(' ')) }.map { it.getString("badge_type") to it.getString("chat_type") },
        )
    }

    @Test
    fun aLoadFinishedWithoutTrackingIsReportedWithoutATimeAndTheNextStartsAfresh() {
        val tracker = FeedLoadTracker.getInstance()
        tracker.recordLoadStart()
        tracker.recordLoadEnd()
        // This first load went through start and end without startTracking, so its cost is -1.
        // startTracking then begins a fresh measurement, and the second cost is a real,
        // non-negative duration.
        tracker.finishLoad()
        tracker.startTracking()
        tracker.finishLoad()
        val costs = events("appreciable_loading").map { org.json.JSONObject(it.substringAfter(' ')).getLong("cost") }
        assertEquals(2, costs.size)
        assertEquals(-1L, costs[0])
        assertEquals(true, costs[1] >= 0)
    }

    @Test
    fun theMuteConfirmFlagPicksTheEventAndNotThePayload() {
        FeedLabelTracker.reportAllMuteConfirm(true)
        FeedLabelTracker.reportAllMuteConfirm(false)
        // Both calls log the same payload, so only the event name tells mute from unmute.
        assertEquals(listOf("""feed_all_mute_confirm_click {"click":"confirm","target":"none"}"""), events("feed_all_mute_confirm_click"))
        assertEquals(listOf("""feed_all_unmute_confirm_click {"click":"confirm","target":"none"}"""), events("feed_all_unmute_confirm_click"))
    }
}
