/*
 * Builds the feed from parts in the service registry around a per-user FilterInfoStore held in a
 * volatile field. Cache changes run feedChanged, which recomputes the badges into the current
 * store and then tells that store's feed listeners and the global ObserverRegistry. Loads never
 * run here: they are LOADING_STATUS events sent to the status machine for a filter. start must be
 * called once to initialize the machine and run the first load; a user switch later resets the
 * machine, empties the cache, swaps the store and loads again.
 */
package com.ss.android.lark.feed.app.refactor.controller

import account.AccountUser
import android.content.Context
import app.observer.ObserverRegistry
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.biz.im.api.FeedChangeListener
import com.ss.android.lark.biz.im.api.FeedLoadListener
import com.ss.android.lark.feed.app.entity.FeedFolder
import com.ss.android.lark.feed.app.entity.FeedFolderCompat
import com.ss.android.lark.feed.app.entity.UIFeedCard
import com.ss.android.lark.feed.app.group.feed.FeedDataCache
import com.ss.android.lark.feed.app.refactor.impl.FeedUserService
import com.ss.android.lark.passportc.api.PassportClient
import com.ss.android.lark.passportc.internal.PassportAccessor
import feedobserver.FeedObserver
import lp3.FeedFilterListener
import lp3.FeedSettings
import lp3.OwnerChecker
import mm3.ControlEventHolder
import nm3.BadgeCount
import router.Router
import sn3.FeedStatusMachine
import up3.FeedRepository
import java.util.concurrent.atomic.AtomicBoolean
import lp3.FilterEventDispatcher.ControlEventHolder as FilterControlEventHolder

/**
 * The feed of the signed-in user: loads go through the status machine into the cache; each change of
 * the cache updates the badges and is told to the feed listeners and the IM observers. The filter
 * state and its listeners live in the user's FilterInfoStore, made anew, listeners kept, at each user
 * switch, after which the new user's feed loads. Its parts come from the service registry.
 */
class FeedControllerImpl(private val passport: PassportClient, accessor: PassportAccessor) : FeedUserService(passport, accessor), FeedController {
    /**
     * Resolved from the registry when the controller is built, so each of these types must already
     * be registered.
     */
    private val source = ClaymoreServiceLoader.loadFirst(DataSource::class.java)
    private val cache = ClaymoreServiceLoader.loadFirst(FeedDataCache::class.java)
    private val settings = ClaymoreServiceLoader.loadFirst(FeedSettings::class.java)
    private val repository = ClaymoreServiceLoader.loadFirst(FeedRepository::class.java)
    private val machine = ClaymoreServiceLoader.loadFirst(FeedStatusMachine::class.java)
    /**
     * Lets start initialize the machine and run the first load once, even when it is called again
     * or from several threads.
     */
    private val started = AtomicBoolean(false)
    /**
     * Replaced whole on each user switch. Code that makes several calls on one store reads it into
     * a local first, as feedChanged does.
     */
    @Volatile private var store = newStore()

    private val navigator = object : WaitDialog {
        // Every card opens through the chat route, with its id as chatId, whatever its type.
        override fun openFeed(context: Context, card: UIFeedCard) = Router.navigate(context, "lark://client/chat/open?chatId=" + card.id)
    }

    init {
        // Every cache change, whether from a load, a card update or a clear, lands here and
        // recomputes the badges.
        cache.addDataListener(object : FeedObserver {
            override fun onFeedChanged() = feedChanged()
        })
        settings.addListener(object : FeedFilterListener {
            // Reads store at each event, so after a switch the new store's sidebar listeners hear
            // the change.
            override fun onFiltersChanged(folders: List<FeedFolder>) = store.getGroupSidebarListeners().forEach { it.onFiltersChanged(folders) }
        })
    }

    /**
     * Uses whatever session the passport reports at call time, with an empty id when there is
     * none, and gives each new store the status machine.
     */
    private fun newStore() = FilterInfoStore(passport.currentSession()?.userId.orEmpty()).also { it.setStatusHandler(machine) }

    private fun feedChanged() {
        val badges = cache.getBadgeCount()
        val inbox = cache.getFeedUpdateRecord().cards
        // Holds one store for all the writes below, even if a user switch swaps the field
        // meanwhile.
        val store = store
        // The reminded and muted totals are summed apart. For example, inbox cards with 3 and 4
        // unread that remind and 2 that are muted give 7 and 2.
        store.setTotalBadgeCounts(inbox.filter { it.isRemind }.sumOf { it.unreadCount }, inbox.filter { !it.isRemind }.sumOf { it.unreadCount })
        // Each settings folder is paired with the count for its preset value, or 0 when there is
        // none.
        store.updateBadgeCounts(settings.getFolders().map { BadgeCount(it, badges[it.systemPresetType.value] ?: 0) })
        store.setInboxBadgeCount(badges[FeedFolderCompat.INBOX.systemPresetType.value] ?: 0)
        store.getFeedListeners().forEach { it.onFeedChanged() }
        ObserverRegistry.getInstance().forEachObserver { it.onFeedChanged() }
    }

    /** The filter listeners hear the new user's current filter when it is another folder. */
    override fun onUserSwitch(fromUser: AccountUser?, toUser: AccountUser?) {
        val old = store
        // The machine is reset before the cache is cleared. The clear fires feedChanged into the
        // old store, which still holds the listeners that are copied below.
        machine.reset()
        clearCache()
        store = newStore().also { new ->
            old.getFeedListeners().forEach { new.addFeedListener(it) }
            old.getGroupSidebarListeners().forEach { new.addGroupSidebarListener(it) }
            old.getFilterListeners().forEach { new.addFilterListener(it) }
            // !== compares instances, so the filter listeners hear only a move to a different
            // folder object.
            if (new.getCurFilter() !== old.getCurFilter()) new.getFilterListeners().forEach { it.onFilterChanged(new.getCurFilter()) }
        }
        // Loads the new store's current filter.
        loadFeeds()
    }

    override fun start() {
        if (started.compareAndSet(false, true)) {
            machine.initialize()
            loadFeeds()
        }
    }

    override fun getFeedNavigator(): WaitDialog = navigator

    /**
     * Load listeners live in the machine's listener manager, not in the store, so a user switch
     * need not carry them over.
     */
    override fun registerFeedLoadListener(listener: FeedLoadListener) = machine.getListenerManager().addLoadListener(listener)

    override fun unregisterFeedLoadListener(listener: FeedLoadListener) = machine.getListenerManager().removeLoadListener(listener)

    override fun getTotalBadgeCount() = store.getTotalBadgeCount()

    override fun getTotalMuteBadgeCount() = store.getTotalMuteBadgeCount()

    override fun getBadgeCount(feedFilter: FeedFolder) = store.getBadgeCount(feedFilter)

    override fun updateFolderBadges(list: List<BadgeCount>) = store.updateBadgeCounts(list)

    override fun loadFeeds() = loadFilter(getCurrentFilter())

    override fun getCurrentFilter() = store.getCurFilter()

    override fun setCurrentFilter(filter: FeedFolder) = store.setCurFilter(filter)

    override fun getDefaultFilter() = store.getFirstFilter()

    override fun setDefaultFilter(filter: FeedFolder) = store.setFirstFilter(filter)

    override fun addLoadListener(listener: FeedLoadListener) = registerFeedLoadListener(listener)

    override fun removeLoadListener(listener: FeedLoadListener) = unregisterFeedLoadListener(listener)

    override fun addFilterListener(listener: FilterControlEventHolder) = store.addFilterListener(listener)

    override fun removeFilterListener(listener: FilterControlEventHolder) = store.removeFilterListener(listener)

    override fun addGroupSidebarListener(groupSidebarListener: ControlEventHolder) = store.addGroupSidebarListener(groupSidebarListener)

    override fun removeGroupSidebarListener(groupSidebarListener: ControlEventHolder) = store.removeGroupSidebarListener(groupSidebarListener)

    /**
     * The filter is stored before the load event is sent, so getCurrentFilter already returns it
     * during the load.
     */
    override fun selectFilter(feedFilter: FeedFolder) {
        setCurrentFilter(feedFilter)
        loadFilter(feedFilter)
    }

    /**
     * Only sends a state event; the cards reach the cache through the machine, and feedChanged
     * then follows.
     */
    override fun loadFilter(feedFilter: FeedFolder) = machine.sendStateEvent(feedFilter, State.LOADING_STATUS)

    /** Keeps the user's settings of the card and shows it changed; a card marked done leaves the inbox. */
    override fun updateFeedPreview(feedPreview: UIFeedCard, feedFilter: FeedFolder?) {
        // Saved through the repository first; the cache update then fires feedChanged, so badges
        // and listeners show the edit at once.
        repository.updateFeed(feedPreview)
        cache.updateFeedCard(feedPreview)
    }

    override fun getDataSource() = source

    override fun getFeedStateProvider(): FeedStateProvider = cache

    override fun getFeedFilterManager(): FeedFilterManager = settings

    override fun isContainFlagFilter() = settings.getFolders().any { it.systemPresetType == FeedFolder.SystemPresetType.FLAG }

    override fun getSidebarListeners(): Set<ControlEventHolder> = store.getGroupSidebarListeners()

    override fun switchFeedFilter(filter: FeedFolder) {
        // A folder that is not among the settings' folders is ignored, with no load and no notice.
        if (isFilterValid(filter)) selectFilter(filter)
    }

    override fun addFilterLoadListener(listener: OwnerChecker) = settings.addListener(listener)

    override fun removeFilterLoadListener(listener: OwnerChecker) = settings.removeListener(listener)

    /**
     * Leaves the cached cards in place; clearData also clears them.
     */
    override fun reset() {
        machine.reset()
        store.setCurFilter(store.getFirstFilter())
    }

    override fun clearCache() = cache.clear()

    override fun clearData() {
        reset()
        clearCache()
    }

    override fun addFeedListener(listener: FeedChangeListener) = store.addFeedListener(listener)

    override fun removeFeedListener(listener: FeedChangeListener) = store.removeFeedListener(listener)

    override fun getFeedListeners(): Set<FeedChangeListener> = store.getFeedListeners()

    override fun addFilterChangeListener(filterListener: FilterInfoStore.FilterListener) = store.addFilterListener(filterListener)

    /**
     * in uses FeedFolder's equals, which FeedFolder does not override, so a folder is valid only
     * as the same instance that the settings hold.
     */
    override fun isFilterValid(filter: FeedFolder) = filter in settings.getFolders()

    override fun removeFilterChangeListener(filterListener: FilterInfoStore.FilterListener) = store.removeFilterListener(filterListener)

    /** Loads the current filter again on the status machine's scheduler. */
    override fun refreshFeeds() = machine.dispatchAsync(getCurrentFilter(), State.LOADING_STATUS)
}
