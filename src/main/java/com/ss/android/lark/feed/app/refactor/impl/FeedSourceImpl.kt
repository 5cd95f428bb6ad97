package com.ss.android.lark.feed.app.refactor.impl

import com.bytedance.lark.pb.basic.v1.Chatter
import com.larksuite.framework.callback.Entity.ErrorResult
import com.ss.android.lark.biz.im.api.FeedCard
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.feed.app.entity.ChatFeedPreview
import com.ss.android.lark.feed.app.entity.UIFeedCard
import com.ss.android.lark.passportc.api.PassportClient
import com.ss.android.lark.passportc.internal.PassportAccessor
import up3.FeedSource

/**
 * The signed-in user's feed, from what the native core has synced for the user: a card for each
 * chat the user is in, ranked by its latest message, with the messages of others after the user's
 * read position as unread, and the user's mute, pin and done settings.
 */
class FeedSourceImpl(passport: PassportClient, accessor: PassportAccessor) : FeedUserService(passport, accessor), FeedSource {
    override fun getFeedCards(): List<UIFeedCard> {
        if (!signedIn) throw ErrorResult(NOT_SIGNED_IN, "Sign in to see your chats", "nobody is signed in")
        val client = client
        val me = client.userId
        val messages = client.local.messages.values.filter { !it.is_recalled }.groupBy { it.chat_id }
        return client.local.chats.values.filter { me in it.chatter_ids && !it.is_dissolved }.map { chat ->
            val type = Chat.Type.values()[chat.type]
            val other = if (type == Chat.Type.P2P) client.local.chatters[chat.chatter_ids.firstOrNull { it != me }] else null
            val read = client.read_positions[chat.id] ?: -1
            val chatMessages = messages[chat.id].orEmpty()
            ChatFeedPreview(chat.id, type).apply {
                name = chat.name ?: other?.name.orEmpty()
                isBotChat = other?.type == Chatter.TYPE_BOT
                unreadCount = chatMessages.count { it.from_id != me && it.position > read }.toLong()
                rankTime = chatMessages.maxOfOrNull { it.create_time } ?: chat.create_time
                isRemind = chat.id !in client.muted_chats
                isShortcut = chat.id in client.feed_shortcuts
                feedType = if (chat.id in client.done_feeds) FeedCard.FeedType.DONE else FeedCard.FeedType.INBOX
            }
        }
    }

    companion object {
        const val NOT_SIGNED_IN = 401
    }
}
