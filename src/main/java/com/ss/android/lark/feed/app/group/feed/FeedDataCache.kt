package com.ss.android.lark.feed.app.group.feed

import com.ss.android.lark.feed.app.entity.UIFeedCard
import com.ss.android.lark.feed.app.model.common.LoadState
import com.ss.android.lark.feed.app.refactor.controller.FeedStateProvider

/**
 * The loaded feed cards of the user, from which the feed's states are answered; each change is told
 * to the data listeners.
 */
interface FeedDataCache : FeedStateProvider {
    fun setFeedCards(cards: List<UIFeedCard>)

    fun updateFeedCard(card: UIFeedCard)

    fun setLoadState(state: LoadState)

    fun clear()
}
