package com.ss.android.lark.feed.app.refactor.controller

import app.feed.FeedLoadTracker
import com.larksuite.framework.callback.Entity.ErrorResult
import com.ss.android.lark.feed.app.group.feed.FeedDataCache
import com.ss.android.lark.feed.app.model.common.LoadState

/**
 * Loads the feed cards from the data source into the cache, telling the load listeners and the load
 * tracker; a failed load keeps the cards that the cache holds.
 */
class DataLoader(private val source: DataSource, private val cache: FeedDataCache, private val listeners: ListenerManager) {
    fun load() {
        val tracker = FeedLoadTracker.getInstance()
        listeners.onLoadStart()
        cache.setLoadState(LoadState.LOADING)
        tracker.recordLoadStart()
        try {
            val cards = source.getFeedCards()
            tracker.recordLoadEnd()
            cache.setFeedCards(cards)
            cache.setLoadState(LoadState.SUCCESS)
            tracker.finishLoad()
        } catch (e: ErrorResult) {
            cache.setLoadState(LoadState.FAILED)
            tracker.reportError(e)
        }
        listeners.onLoadEnd()
    }

    /** Drops the loaded cards. */
    fun release() = cache.clear()
}
