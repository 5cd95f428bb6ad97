package com.ss.android.lark.feed.app.entity

import com.ss.android.lark.biz.im.api.FeedCard
import com.ss.android.lark.chat.entity.chat.Chat

/**
 * The feed card of a chat: the kind of chat, and whether it is a meeting group or a chat with a bot.
 */
class ChatFeedPreview(id: String, val chatType: Chat.Type) : UIFeedCard(id, FeedCard.Type.CHAT) {
    var isMeeting: Boolean = false
    var isBotChat: Boolean = false
}
