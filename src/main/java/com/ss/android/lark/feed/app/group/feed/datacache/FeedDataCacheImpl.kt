/*
 * Keeps cards in an insertion-ordered map that also serves as the lock. Every write goes through
 * change, which raises a version number and then tells the data listeners outside the lock. Reads
 * return UpdateRecord snapshots, which hold a filtered and sorted copy, so callers never hold the
 * live map. The load state is kept apart from the cards and changes with no version bump and no
 * notice.
 */
package com.ss.android.lark.feed.app.group.feed.datacache

import account.AccountUser
import com.ss.android.lark.biz.im.api.FeedCard
import com.ss.android.lark.feed.app.entity.FeedFolder
import com.ss.android.lark.feed.app.entity.FeedFolderCompat
import com.ss.android.lark.feed.app.entity.UIFeedCard
import com.ss.android.lark.feed.app.group.feed.FeedDataCache
import com.ss.android.lark.feed.app.model.common.LoadState
import com.ss.android.lark.feed.app.model.common.UpdateRecord
import com.ss.android.lark.feed.app.refactor.impl.FeedUserService
import com.ss.android.lark.passportc.api.PassportClient
import com.ss.android.lark.passportc.internal.PassportAccessor
import on3.ControlEventHolder
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The feed cards of the signed-in user, dropped when the user switches. Lists put the pinned cards
 * first, then the latest.
 */
class FeedDataCacheImpl(passport: PassportClient, accessor: PassportAccessor) : FeedUserService(passport, accessor), FeedDataCache {
    private val cards = LinkedHashMap<String, UIFeedCard>()
    private val listeners = CopyOnWriteArraySet<ControlEventHolder>()
    /**
     * Grows by one on each change; snapshots carry it, so a reader can tell whether the data moved
     * on.
     */
    @Volatile private var version = 0L
    @Volatile private var loadState = LoadState.NONE

    override fun onUserSwitch(fromUser: AccountUser?, toUser: AccountUser?) = clear()

    override fun setFeedCards(cards: List<UIFeedCard>) = change {
        this.cards.clear()
        cards.forEach { this.cards[it.id] = it }
    }

    override fun updateFeedCard(card: UIFeedCard) = change { cards[card.id] = card }

    /**
     * Unlike the card writes, this neither raises the version nor tells the listeners.
     */
    override fun setLoadState(state: LoadState) {
        loadState = state
    }

    override fun clear() = change {
        cards.clear()
        loadState = LoadState.NONE
    }

    /**
     * Listeners are called only after the lock is released, so a listener that reads the cache
     * back does not run while the write holds the lock.
     */
    private fun change(block: () -> Unit) {
        synchronized(cards) {
            block()
            version++
        }
        listeners.forEach { it.onFeedChanged() }
    }

    private fun record(filter: (UIFeedCard) -> Boolean) = UpdateRecord(version, synchronized(cards) {
        // Pinned cards come first, then higher rankTime. For example, A (pinned, 5), B (not
        // pinned, 9) and C (pinned, 7) sort as C, A, B.
        cards.values.filter(filter).sortedWith(compareByDescending<UIFeedCard> { it.isShortcut }.thenByDescending { it.rankTime })
    })

    private fun inbox(card: UIFeedCard) = card.feedType == FeedCard.FeedType.INBOX

    override fun getFeedUpdateRecord() = record(::inbox)

    /**
     * Only inbox cards are passed to the folder's rule. MUTE gets those with isRemind false, and
     * UNKNOWN and FLAG match none, so their badge in getBadgeCount is 0.
     */
    override fun getUpdateRecordByFilter(feedFilter: FeedFolder) = record { inbox(it) && feedFilter.contains(it) }

    override fun getUpdateRecordAll() = record { true }

    override fun getLoadState() = loadState

    /** The whole feed loads at once. */
    override fun hasMoreData() = false

    /**
     * A null feedType matches any card, so the result is true only when the map is empty; with a
     * type, it is true when no card has that type.
     */
    override fun isFeedDataEmpty(feedType: FeedCard.FeedType?) = synchronized(cards) { cards.values.none { feedType == null || it.feedType == feedType } }

    override fun addDataListener(listener: ControlEventHolder) {
        listeners.add(listener)
    }

    override fun removeDataListener(listener: ControlEventHolder) {
        listeners.remove(listener)
    }

    /** The unread count of each preset folder's inbox cards, by preset value. */
    override fun getBadgeCount(): Map<Int, Int> = FeedFolder.SystemPresetType.values().associate { type ->
        type.value to getUpdateRecordByFilter(FeedFolderCompat.forNumber(type.value)).cards.sumOf { it.unreadCount }.toInt()
    }

    override fun getFeedCard(feedId: String): UIFeedCard? = synchronized(cards) { cards[feedId] }
}
