package com.ss.android.lark.biz.im.api

/**
 * A card of the user's feed: the entity it stands for, and whether it is in the inbox or marked done.
 */
interface FeedCard {
    val id: String
    val type: Type
    val feedType: FeedType

    enum class Type { CHAT }

    enum class FeedType { INBOX, DONE }
}
