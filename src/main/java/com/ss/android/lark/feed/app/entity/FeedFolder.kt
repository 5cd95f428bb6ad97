package com.ss.android.lark.feed.app.entity

import com.ss.android.lark.biz.im.api.FeedCard

/**
 * A group (filter) of the feed, by id, and the preset kind of cards it holds. Folders are compared
 * by identity: FeedFolderCompat keeps one instance of each.
 */
class FeedFolder(val id: Long, val systemPresetType: SystemPresetType) {
    enum class SystemPresetType(val value: Int) { UNKNOWN(0), INBOX(1), MESSAGE(2), MUTE(3), FLAG(4) }

    /** Whether [card], an inbox card, belongs here: all do to the inbox, chats to messages, muted ones to mute. */
    fun contains(card: FeedPreview): Boolean = when (systemPresetType) {
        SystemPresetType.INBOX -> true
        SystemPresetType.MESSAGE -> card.type == FeedCard.Type.CHAT
        SystemPresetType.MUTE -> !card.isRemind
        else -> false
    }

    override fun toString() = "FeedFolder($id, $systemPresetType)"
}
