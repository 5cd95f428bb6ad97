/*
 * Robolectric tests of the feed controller's rules. Each test signs in, creates group chats
 * through the chat service and seeds messages and per-chat state into the user's client. It then
 * starts the controller and checks folder listings, badge counts, filter-listener calls, load
 * failures, status-machine states and the card context menu. The controller, machine and cache are
 * looked up through ClaymoreServiceLoader on every access. The names helper reads cards from the
 * state provider, so its results show what the controller currently holds for a folder.
 */
package com.ss.android.lark.feed.app

import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.larksuite.framework.callback.Entity.ErrorResult
import com.ss.android.lark.CalcScrollPosConf
import com.ss.android.lark.chat.api.service.await
import com.ss.android.lark.chat.api.service.signIn
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.feed.app.entity.FeedFolder
import com.ss.android.lark.feed.app.entity.FeedFolderCompat
import com.ss.android.lark.feed.app.entity.UIFeedCard
import com.ss.android.lark.feed.app.group.feed.FeedDataCache
import com.ss.android.lark.feed.app.model.common.LoadState
import com.ss.android.lark.feed.app.refactor.controller.DataLoader
import com.ss.android.lark.feed.app.refactor.controller.FeedController
import com.ss.android.lark.feed.app.refactor.controller.FilterInfoStore
import com.ss.android.lark.feed.app.refactor.controller.ListenerManager
import com.ss.android.lark.feed.app.refactor.controller.State
import com.ss.android.lark.biz.im.api.FeedCard
import app.feedmenu.FeedContextMenu
import app.feedmenu.FeedItemPolicy
import feeditems.PinMenuItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import sn3.FeedStatusMachine
import up3.FeedSource

@RunWith(RobolectricTestRunner::class)
class FeedRulesTest {
    /**
     * A getter rather than a stored value, so every reference calls loadFirst again instead of
     * keeping the first result.
     */
    private val controller get() = ClaymoreServiceLoader.loadFirst(FeedController::class.java)
    private val machine get() = ClaymoreServiceLoader.loadFirst(FeedStatusMachine::class.java)
    private val cache get() = ClaymoreServiceLoader.loadFirst(FeedDataCache::class.java)

    /**
     * Blocks on the service callback through await and keeps only the new chat's id; the name
     * passed here is what names() later reports for its card.
     */
    private fun group(name: String) = await<Chat> { CalcScrollPosConf.getInstance().getChatService().createChat(name, null, emptyList(), it) }.id

    /**
     * Keeps the provider's order for the folder, so list assertions on it also check how cards are
     * sorted.
     */
    private fun names(folder: FeedFolder) = controller.getFeedStateProvider().getUpdateRecordByFilter(folder).cards.map { it.name }

    @Test
    fun filterListenersHearOnlyAChangeOfFolderAndKeepListeningAfterAUserSwitch() {
        val user = signIn()
        val controller = controller.apply { start() }
        val heard = mutableListOf<FeedFolder>()
        controller.addFilterChangeListener(object : FilterInfoStore.FilterListener {
            override fun onFilterChanged(feedFilter: FeedFolder) { heard += feedFilter }
        })
        // Setting the filter that is already current is expected to notify nobody, so heard must
        // stay empty.
        controller.setCurrentFilter(controller.getCurrentFilter())
        assertEquals(emptyList<FeedFolder>(), heard)
        // A real change notifies exactly once and leaves the status machine idle.
        controller.selectFilter(FeedFolderCompat.MUTE)
        assertEquals(listOf(FeedFolderCompat.MUTE), heard)
        assertEquals(State.IDLE_STATUS, machine.getCurrentState())

        controller.setDefaultFilter(FeedFolderCompat.INBOX)
        // The default filter is kept per user: a fresh FilterInfoStore built for the same user
        // reads INBOX back as its first filter.
        assertSame(FeedFolderCompat.INBOX, FilterInfoStore(user).getFirstFilter())
        // Signing in again switches user; the listener added earlier is still registered
        // afterwards, and the current filter becomes MESSAGE.
        signIn()
        assertSame(FeedFolderCompat.MESSAGE, controller.getCurrentFilter())
        controller.switchFeedFilter(FeedFolderCompat.FLAG)
        controller.switchFeedFilter(FeedFolderCompat.INBOX)
        // The expected sequence is exactly MUTE, MESSAGE, INBOX, so the switch to FLAG must leave
        // no entry of its own.
        assertEquals(listOf(FeedFolderCompat.MUTE, FeedFolderCompat.MESSAGE, FeedFolderCompat.INBOX), heard)
    }

    @Test
    fun badgesCountOthersMessagesAfterTheReadPositionAndDoneCardsLeaveTheInbox() {
        val me = signIn()
        val (read, muted, pinned) = listOf("Read", "Muted", "Pinned").map { group(it) }
        val client = userClient()
        // Seeds Read with three messages from another user at positions 0 to 2, Muted with two and
        // Pinned with one; the user's own message then lands at position 3 of Read and is the
        // newest of all.
        listOf(read, read, read, muted, muted, pinned).forEach { message(client, it, "other") }
        message(client, read, me)
        // Read is read up to position 1, so its only unread message from someone else is at
        // position 2; the user's own message at position 3 does not count.
        client.read_positions[read] = 1
        client.muted_chats += muted
        client.feed_shortcuts += pinned
        val controller = controller.apply { start() }

        // The shortcut Pinned heads the inbox ahead of newer chats; Read, holding the newest
        // message, comes before Muted, and the muted chat also appears in MUTE.
        assertEquals(listOf("Pinned", "Read", "Muted"), names(FeedFolderCompat.INBOX))
        assertEquals(listOf("Muted"), names(FeedFolderCompat.MUTE))
        // Worked: Read 1 plus Pinned 1 gives a total of 2, while Muted's 2 is counted apart. The
        // inbox count includes muted chats, giving 1 + 2 + 1 = 4, and MUTE shows 2.
        assertEquals(2L, controller.getTotalBadgeCount())
        assertEquals(2L, controller.getTotalMuteBadgeCount())
        assertEquals(4, controller.getBadgeCount(FeedFolderCompat.INBOX))
        assertEquals(2, controller.getBadgeCount(FeedFolderCompat.MUTE))

        val card = controller.getFeedStateProvider().getFeedCard(pinned)!!
        // Marking the card DONE and pushing it through updateFeedPreview records it in the
        // client's done_feeds. After a reload it leaves the inbox, the inbox count drops by its 1
        // to 3, and the DONE list is no longer empty.
        card.feedType = FeedCard.FeedType.DONE
        controller.updateFeedPreview(card, null)
        assertTrue(pinned in client.done_feeds)
        controller.loadFeeds()
        assertEquals(listOf("Read", "Muted"), names(FeedFolderCompat.INBOX))
        assertEquals(3, controller.getBadgeCount(FeedFolderCompat.INBOX))
        assertEquals(false, controller.getFeedStateProvider().isFeedDataEmpty(FeedCard.FeedType.DONE))
    }

    @Test
    fun aFailedLoadKeepsTheCardsAndIsReportedAsAnError() {
        signIn()
        group("Kept")
        controller.start()
        // The flag lets one source throw on the first load and return an empty list on the second.
        var fail = true
        val source = object : FeedSource {
            override fun getFeedCards(): List<UIFeedCard> = if (fail) throw ErrorResult(500, "down", "down") else emptyList()
        }
        // A fresh DataLoader with its own ListenerManager writes into the shared cache. The thrown
        // error marks the cache FAILED, leaves the card Kept in place and logs an
        // appreciable_error statistic carrying the error's message.
        DataLoader(source, cache, ListenerManager()).load()
        assertEquals(LoadState.FAILED, cache.getLoadState())
        assertEquals(listOf("Kept"), names(FeedFolderCompat.INBOX))
        assertTrue(ShadowLog.getLogsForTag("Statistics").any { it.msg.startsWith("appreciable_error") && it.msg.contains("down") })
        fail = false
        // The second load returns an empty list, and the cache state becomes SUCCESS.
        DataLoader(source, cache, ListenerManager()).load()
        assertEquals(LoadState.SUCCESS, cache.getLoadState())
    }

    @Test
    fun aStoppedMachineDropsRefreshesAndADestroyedOneIgnoresLoads() {
        signIn()
        group("Gone")
        val controller = controller.apply { start() }
        // Once stopped, the machine rejects refreshFeeds, and the rejection handler logs it
        // instead of running it.
        machine.stop()
        controller.refreshFeeds()
        assertTrue(ShadowLog.getLogsForTag("Feed.FeedRejectedExecutionHandler").any { it.msg.contains("shouldn't be executed") })
        // After onDestroy, loadFeeds leaves the machine DESTROYED and the inbox empty, although
        // the chat Gone exists.
        machine.onDestroy()
        controller.loadFeeds()
        assertEquals(State.DESTROYED_STATUS, machine.getCurrentState())
        assertEquals(emptyList<String>(), names(FeedFolderCompat.INBOX))
    }

    @Test
    fun theMenuLeavesOutWhatThePolicyForbidsAndReportsTheClickedItem() {
        signIn()
        group("Menu")
        controller.start()
        val card = controller.getFeedStateProvider().getFeedUpdateRecord().cards.single()
        // Pin and delete are allowed and mute is forbidden, so the menu must omit its Mute row.
        val policy = object : FeedItemPolicy<UIFeedCard> {
            override fun allowPin(data: UIFeedCard) = true
            override fun allowMute(data: UIFeedCard) = false
            override fun allowDelete(data: UIFeedCard) = true
        }
        var clicked = -1
        // The click callback records the type only when it receives the very same card instance
        // that built the menu.
        val popup = FeedContextMenu(RuntimeEnvironment.getApplication(), policy).createMenu(card) { type, preview -> if (preview === card) clicked = type }
        val rows = popup.contentView as LinearLayout
        // The rows read Remove then Pin, so the child at index 1 is Pin, and clicking it reports
        // PinMenuItem.TYPE.
        assertEquals(listOf("Remove", "Pin"), (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() })
        rows.getChildAt(1).performClick()
        assertEquals(PinMenuItem.TYPE, clicked)
    }
}
