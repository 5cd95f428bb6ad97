/*
 * Keeps the feed's load listeners and calls every one of them when a load starts or ends. The
 * copy-on-write set lets a listener add or remove listeners during a callback, and a listener
 * added twice is held once.
 */
package com.ss.android.lark.feed.app.refactor.controller

import com.ss.android.lark.biz.im.api.FeedLoadListener
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The listeners of the feed's loads, told as each load begins and ends.
 */
class ListenerManager {
    private val loadListeners = CopyOnWriteArraySet<FeedLoadListener>()

    fun addLoadListener(listener: FeedLoadListener) {
        loadListeners.add(listener)
    }

    fun removeLoadListener(listener: FeedLoadListener) {
        loadListeners.remove(listener)
    }

    fun onLoadStart() = loadListeners.forEach { it.onGetFeedCardsStart() }

    fun onLoadEnd() = loadListeners.forEach { it.onGetFeedCardsEnd() }

    fun release() = loadListeners.clear()
}
