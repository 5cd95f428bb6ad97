package com.ss.android.lark.biz.im.api

/**
 * Hears each load of the feed cards begin and end.
 */
interface FeedLoadListener {
    fun onGetFeedCardsStart()

    fun onGetFeedCardsEnd()
}
