package com.ss.android.lark.feed.app.refactor.impl

import com.ss.android.lark.biz.im.api.FeedCard
import com.ss.android.lark.feed.app.entity.FeedPreview
import com.ss.android.lark.passportc.api.PassportClient
import com.ss.android.lark.passportc.internal.PassportAccessor
import up3.FeedRepository

/**
 * Keeps the signed-in user's settings of a feed card in the user's native core: muted chats, pinned
 * cards and cards marked done.
 */
class FeedRepositoryImpl(passport: PassportClient, accessor: PassportAccessor) : FeedUserService(passport, accessor), FeedRepository {
    override fun updateFeed(card: FeedPreview) {
        val client = client
        if (card.isRemind) client.muted_chats.remove(card.id) else client.muted_chats.add(card.id)
        if (card.isShortcut) client.feed_shortcuts.add(card.id) else client.feed_shortcuts.remove(card.id)
        if (card.feedType == FeedCard.FeedType.DONE) client.done_feeds.add(card.id) else client.done_feeds.remove(card.id)
    }
}
