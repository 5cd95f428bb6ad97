/*
 * Holds one user's feed-folder selection and badge state. The first folder is read from the
 * key-value store at construction and written back on change. The current folder is guarded by a
 * read-write lock. setCurFilter resets the status handler and notifies filter listeners when the
 * folder instance changes, then records the previous folder. Badge totals, per-folder counts and
 * three listener sets live in plain fields and concurrent maps, and getters hand out copies of the
 * listener sets.
 */
package com.ss.android.lark.feed.app.refactor.controller

import com.ss.android.lark.feed.app.entity.FeedFolder
import com.ss.android.lark.feed.app.entity.FeedFolderCompat
import com.ss.android.lark.log.Log
import com.ss.android.lark.storage.kv.repo.KvRepository
import com.ss.android.lark.storage.kv.repo.KvRepositoryProvider
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.withLock
import mm3.ControlEventHolder
import nm3.BadgeCount
import p17.ErrorReporter
import yn3.LobbyStateListenerHolder

class FilterInfoStore(private val userId: String) {
    private val lock: ReentrantReadWriteLock = ReentrantReadWriteLock()
    private val kvRepo: Lazy<KvRepository> = lazy {
        KvRepositoryProvider.getFeedRepository()
    }

    private fun getKvRepo(): KvRepository {
        return kvRepo.value
    }

    /**
     * Evaluated during construction, so the lazy KV repository is resolved as soon as a store is
     * created. With no stored value, the default is MESSAGE's preset type value.
     */
    @Volatile
    private var firstFilter: FeedFolder = FeedFolderCompat.forNumber(
        getKvRepo().getInt(
            KEY_SP_FEED_FIRST_FILTER,
            FeedFolderCompat.MESSAGE.systemPresetType.value
        )
    ) // 首次进入的默认选中分组
    @Volatile
    private var lastFilter: FeedFolder = FeedFolderCompat.UNKNOWN // 用于记录 Filter 的历史
    /**
     * Must stay declared after firstFilter. Property initializers run in order, and reading
     * firstFilter earlier would yield null.
     */
    @Volatile
    private var curFilter: FeedFolder = firstFilter // 指定的当前filter


    /**
     * The concurrent maps act as sets: only the keys matter, and each value is a placeholder Any.
     */
    private val filterListeners = ConcurrentHashMap<FilterListener, Any>()
    private val badgeCounts = ConcurrentHashMap<FeedFolder, Int>()
    private val groupSidebarListeners = ConcurrentHashMap<ControlEventHolder, Any>()
    private val feedListeners = ConcurrentHashMap<LobbyStateListenerHolder, Any>()
    /**
     * -1 means no total has been set yet via setTotalBadgeCounts.
     */
    private var totalBadgeCount = -1L
    private var totalMuteBadgeCount = -1L
    private var statusHandler: StatusResetHandler? = null

    fun getFirstFilter() = firstFilter

    fun getLastFilter() = lastFilter

    /**
     * The read lock makes callers wait while setCurFilter holds the write lock, which includes the
     * time its listeners run.
     */
    fun getCurFilter() = lock.read {
        return@read curFilter
    }

    fun getTotalBadgeCount() = totalBadgeCount

    fun getTotalMuteBadgeCount() = totalMuteBadgeCount

    fun getBadgeCount(feedFilter: FeedFolder): Int {
        // -1 marks a folder with no recorded count, keeping it distinct from a real count of zero.
        return badgeCounts[feedFilter] ?: -1
    }

    /**
     * Returns a copy, so callers can iterate while other threads add or remove listeners.
     */
    fun getFeedListeners() = HashSet(feedListeners.keys)

    fun getGroupSidebarListeners() = HashSet(groupSidebarListeners.keys)

    fun getFilterListeners() = HashSet(filterListeners.keys)

    fun setFirstFilter(feedFolder: FeedFolder) {
        ErrorReporter.trace("modules/biz/im/feed/", "FilterInfoStore", "52")
        Log.i(
            TAG,
            "setFirstFilterType: ${feedFolder.systemPresetType.name}"
        )
        // Updates only the first folder in memory and in the KV store. curFilter keeps its value
        // until setCurFilter is called.
        this.firstFilter = feedFolder
        getKvRepo().putInt(
            KEY_SP_FEED_FIRST_FILTER,
            feedFolder.systemPresetType.value
        )
    }

    fun setCurFilter(curFilterType: FeedFolder) = lock.writeLock().withLock {
        ErrorReporter.trace("modules/biz/im/feed/", "FilterInfoStore", "66")
        Log.i(
            TAG,
            "setCurFilterType: ${curFilterType.systemPresetType.name}"
        )
        // curFilter 变化时重置状态并通知监听器
        if (curFilter !== curFilterType) {
            // Uses reference identity, so an equal but distinct FeedFolder instance still triggers
            // a reset and notifications, while passing the same instance skips both.
            statusHandler?.apply {
                reset()
            }

            filterListeners.keys.forEach { listener ->
                listener.onFilterChanged(curFilterType)
            }
        }
        // Runs after the listeners, so a listener that calls getCurFilter on this thread (the
        // write lock holder may take the read lock) sees the old folder. This also runs when
        // nothing changed: setting folder A twice leaves both lastFilter and curFilter at A.
        lastFilter = curFilter
        curFilter = curFilterType
    }

    fun setTotalBadgeCounts(totalBadgeCount: Long, totalMuteBadgeCount: Long) {
        this.totalBadgeCount = totalBadgeCount
        this.totalMuteBadgeCount = totalMuteBadgeCount
    }

    fun setInboxBadgeCount(count: Int) {
        // This is the only way the INBOX count is written, because updateBadgeCounts skips INBOX
        // entries.
        badgeCounts[FeedFolderCompat.INBOX] = count
    }

    fun updateBadgeCounts(list: List<BadgeCount>?) {
        if (list == null) {
            return
        }
        list.forEach {
            // For example, a list with INBOX=3 and another folder=5 stores only the 5. The INBOX
            // value set through setInboxBadgeCount stays as it was.
            if (it.folder() !== FeedFolderCompat.INBOX) {
                badgeCounts[it.folder()] = it.count
            }
        }
    }

    fun setStatusHandler(handler: StatusResetHandler?) {
        this.statusHandler = handler
    }

    fun addFilterListener(filterListener: FilterListener?) {
        filterListener?.apply {
            // Re-adding the same listener only overwrites its placeholder, so it is still notified
            // once per change.
            filterListeners[filterListener] = Any()
        }
    }

    fun removeFilterListener(filterListener: FilterListener?) {
        if (filterListener == null) {
            return
        }
        if (filterListeners.containsKey(filterListener)) {
            filterListeners.remove(filterListener)
        }
    }

    fun addGroupSidebarListener(groupSidebarListener: ControlEventHolder?) {
        groupSidebarListener?.apply {
            groupSidebarListeners[groupSidebarListener] = Any()
        }

    }

    fun removeGroupSidebarListener(groupSidebarListener: ControlEventHolder?) {
        if (groupSidebarListener == null) {
            return
        }
        if (groupSidebarListeners.containsKey(groupSidebarListener)) {
            groupSidebarListeners.remove(groupSidebarListener)
        }
    }

    fun addFeedListener(feedListener: LobbyStateListenerHolder) {
        // Unlike the other add methods, this one takes a non-null listener, so there is no null
        // guard here.
        feedListeners[feedListener] = Any()
    }

    fun removeFeedListener(feedListener: LobbyStateListenerHolder) {
        feedListeners.remove(feedListener)
    }

    interface FilterListener {
        fun onFilterChanged(feedFilter: FeedFolder)
    }

    companion object {
        private const val TAG = "FilterInfoHandler"
        const val KEY_SP_FEED_FIRST_FILTER = "key_sp_feed_first_filter"
    }
}
