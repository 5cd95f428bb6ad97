/*
 * Answers chatter lookups from two stores: client.local, the user's synced copy, and
 * UserRustClient.server. fetch reads one chatter from the server and writes it into the local
 * store, so every remote read also syncs, while local reads never touch the server. Chat-scoped
 * reads go through chatChatters, which keeps only ids that belong to the chat and parses each with
 * that chat. Callback methods run their body through answer, which reports a thrown ErrorResult
 * through onError and a returned value through onSuccess.
 */
package com.ss.android.lark.im.sdk.service

import com.bytedance.lark.pb.contact.v1.GetContactsCombineChatResponse
import com.bytedance.lark.pb.contact.v1.GetUserUpdateNamePermissionResponse
import com.bytedance.lark.pb.im.v1.GetChatApplicationBadgeResponse
import com.bytedance.lark.rustclient.api.UserRustClient
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.biz.im.api.BotsResponse
import com.ss.android.lark.biz.im.api.ChatterNameDisplayRule
import com.ss.android.lark.biz.im.api.OpenApp
import com.ss.android.lark.chat.entity.Channel
import com.ss.android.lark.chat.entity.chatter.ChatChatter
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.export.entity.chatter.OpenChatter
import com.ss.android.lark.parser.internal.ChatParser
import com.bytedance.lark.pb.basic.v1.Chatter as PbChatter

/**
 * The IM SDK's chatters of one user: local reads answer from what the user's native core synced,
 * fetches read the server's side and sync it.
 */
class ImSdkChatterServiceImpl(private val client: UserRustClient) : ImSdkChatterService {
    /**
     * Read through the class rather than the client, so every instance sees the same server store.
     */
    private val server get() = UserRustClient.server
    private val me get() = client.userId

    /**
     * Only ErrorResult is turned into onError; any other exception goes to the caller. With a null
     * callback, the block still runs and its side effects still happen.
     */
    private fun <T> answer(callback: IGetDataCallback<T>?, block: () -> T) {
        val result = try {
            block()
        } catch (e: ErrorResult) {
            callback?.onError(e)
            return
        }
        callback?.onSuccess(result)
    }

    /**
     * Returns Nothing, so it can end an elvis chain; the error carries NOT_FOUND.
     */
    private fun notFound(what: String): Nothing = throw ErrorResult(NOT_FOUND, "no $what", "no $what")

    /**
     * A null or unknown id gives null and leaves the local store alone; a found chatter is also
     * stored locally under its id.
     */
    private fun fetch(id: String?) = server.chatters[id]?.also { client.local.chatters[it.id] = it }

    /**
     * Ids missing from the local store are dropped, and repeated ids collapse into one map entry.
     */
    private fun local(ids: List<String?>?) = ids.orEmpty().mapNotNull { client.local.chatters[it] }.associate { it.id to ChatParser.parseChatter(it) }

    private fun remote(ids: List<String?>?) = ids.orEmpty().mapNotNull(::fetch).associate { it.id to ChatParser.parseChatter(it) }

    /** The chatters of a chat, by id; only members, read from the chat the user synced or, unless [localOnly], the server's. */
    private fun chatChatters(chatId: String?, ids: List<String?>?, localOnly: Boolean): Map<String, ChatChatter> {
        // The local chat is preferred even when localOnly is false; the server is asked only when
        // the local store lacks the chat.
        val chat = client.local.chats[chatId] ?: if (localOnly) null else server.chats[chatId]
        chat ?: return emptyMap()
        // Ids that aren't members of that chat are dropped before any chatter is read. Without
        // localOnly, each member is fetched from the server and so synced.
        return ids.orEmpty().filter { it in chat.chatter_ids }
            .mapNotNull { (if (localOnly) client.local.chatters[it] else fetch(it)) }
            .associate { it.id to ChatParser.parseChatChatter(it, chat) }
    }

    override fun syncLoginChatter() {
        // Only refreshes the local copy; the result is discarded.
        fetch(me)
    }

    override fun fetchLoginChatter(callback: IGetDataCallback<Chatter>?) = answer(callback) { serverLoginChatter() }

    override fun getLoginChatterCached(): Chatter? = client.local.chatters[me]?.let(ChatParser::parseChatter)

    /**
     * Falls back to the server when no cached copy exists, and throws ErrorResult directly (not
     * through a callback) when the server lacks it too.
     */
    override fun getLoginChatter(): Chatter = getLoginChatterCached() ?: serverLoginChatter()

    private fun serverLoginChatter(): Chatter = fetch(me)?.let(ChatParser::parseChatter) ?: notFound("login chatter $me")

    override fun getLoginChatter(callback: IGetDataCallback<Chatter>?) = fetchLoginChatter(callback)

    override fun getChatter(chatterId: String?): Chatter? = local(listOf(chatterId))[chatterId]

    override fun getChattersByIds(chatterIds: List<String>): Map<String, Chatter> = remote(chatterIds)

    /**
     * Locally held chatters come from the local store and the rest from the server. Example: ids
     * [a, b] with only a local gives local a plus b fetched and synced.
     */
    override fun getChattersMap(chatterIds: List<String>): Map<String, Chatter>? = local(chatterIds) + remote(chatterIds - client.local.chatters.keys)

    override fun updateTimeZone(timeZone: String) {
        // Does nothing when the login chatter isn't on the server.
        fetch(me)?.time_zone = timeZone
    }

    /**
     * An id the server lacks, including null, ends in onError with NOT_FOUND.
     */
    override fun fetchChatter(chatterId: String?, callback: IGetDataCallback<Chatter>?) = answer(callback) { remote(listOf(chatterId))[chatterId] ?: notFound("chatter $chatterId") }

    override fun fetchChatters(chatterIds: List<String>?, callback: IGetDataCallback<Map<String, Chatter>>?) = answer(callback) { remote(chatterIds) }

    override fun fetchChattersRemote(chatterIds: List<String>?, callback: IGetDataCallback<Map<String, Chatter>>?) = answer(callback) { remote(chatterIds) }

    override fun getChattersLocal(chatterIds: List<String>?): Map<String, Chatter>? = local(chatterIds)

    /** The other member of a P2P chat. */
    override fun getChatChatterByChat(chatId: String?): ChatChatter? {
        // Returns the first member that isn't the login user. Example: members [me, x] gives x; a
        // chat holding only me, or found in neither store, gives null.
        val chat = client.local.chats[chatId] ?: server.chats[chatId] ?: return null
        return chatChatters(chatId, chat.chatter_ids.filter { it != me }, false).values.firstOrNull()
    }

    override fun getChatChatterLocal(chatId: String?, chatterId: String?): ChatChatter? = chatChatters(chatId, listOf(chatterId), true)[chatterId]

    override fun getChatChatters(chatId: String?, chatterIds: List<String?>?): Map<String, ChatChatter> = chatChatters(chatId, chatterIds, false)

    /**
     * isFullLocal decides whether chat members may come from the server.
     */
    override fun getChatChattersWithLocal(chatId: String?, chatterIds: List<String?>?, isFullLocal: Boolean): Map<String, ChatChatter>? =
        chatChatters(chatId, chatterIds, isFullLocal)

    override fun getChatChattersFromCache(chatId: String?, chatterIds: List<String?>?): Map<String, ChatChatter?>? = chatChatters(chatId, chatterIds, true)

    override fun getChatChattersByIds(chatId: String?, chatterIds: List<String?>?): Map<String, ChatChatter>? = chatChatters(chatId, chatterIds, false)

    override fun fetchChatChatters(chatId: String?, chatterIds: List<String>?, callback: IGetDataCallback<Map<String, ChatChatter>>?) =
        answer(callback) { chatChatters(chatId, chatterIds, false) }

    override fun fetchChatChattersByIds(chatId: String?, chatterIds: List<String>?, callback: IGetDataCallback<Map<String, ChatChatter>>?) =
        fetchChatChatters(chatId, chatterIds, callback)

    override fun getDisplayName(chatter: Chatter?, displayRule: ChatterNameDisplayRule): String {
        // The nickname counts only for a ChatChatter and not under NAME; the alias only under
        // ALIAS_NICKNAME_NAME. The first non-empty of alias, nickname and name wins, else "".
        // Example: alias "", nickname "N", name "M" under ALIAS_NICKNAME_NAME gives "N".
        val nickname = (chatter as? ChatChatter)?.nickname?.takeIf { displayRule != ChatterNameDisplayRule.NAME }
        val alias = chatter?.alias?.takeIf { displayRule == ChatterNameDisplayRule.ALIAS_NICKNAME_NAME }
        return listOf(alias, nickname, chatter?.name).firstOrNull { !it.isNullOrEmpty() }.orEmpty()
    }

    override fun getOpenChatterDisplayName(chatter: OpenChatter?, displayRule: ChatterNameDisplayRule): String =
        if (chatter is Chatter) getDisplayName(chatter, displayRule) else chatter?.getName().orEmpty()

    /** Keeps the app's changes of a chatter (its name and alias) in the local data. */
    override fun updateChatter(chatter: Chatter?) {
        // Only a chatter already in the local store is changed; others are ignored.
        val pb = chatter?.let { client.local.chatters[it.id] } ?: return
        pb.name = chatter.name
        pb.alias = chatter.alias
    }

    override fun fetchChatChatter(chatId: String?, chatterId: String?, callback: IGetDataCallback<ChatChatter>?) =
        answer(callback) { chatChatters(chatId, listOf(chatterId), false)[chatterId] ?: notFound("member $chatterId of $chatId") }

    /** A contact user is one the server knows in the login user's tenant. */
    override fun checkContactUser(contactUserId: String?, callback: IGetDataCallback<Boolean>?) =
        answer(callback) { server.chatters[contactUserId]?.tenant_id.let { it != null && it == server.chatters[me]?.tenant_id } }

    override fun updateLoginName(newName: String?, callback: IGetDataCallback<String>?) = answer(callback) {
        // The login chatter is fetched, and so synced, before the permission and the non-blank
        // name are checked; the callback gets the new name.
        val pb = fetch(me) ?: notFound("login chatter $me")
        if (!pb.can_update_name || newName.isNullOrBlank()) throw ErrorResult(NO_PERMISSION, "the name can't change", "the name can't change")
        pb.name = newName
        newName
    }

    override fun fetchUpdateNamePermission(callback: IGetDataCallback<GetUserUpdateNamePermissionResponse>?) =
        answer(callback) { GetUserUpdateNamePermissionResponse(fetch(me)?.can_update_name ?: notFound("login chatter $me")) }

    override fun fetchChatterByAvatar(avatarKey: String?, callback: IGetDataCallback<Chatter>?) =
        answer(callback) { server.chatters.values.firstOrNull { it.avatar_key == avatarKey }?.let(ChatParser::parseChatter) ?: notFound("chatter of avatar $avatarKey") }

    override fun fetchBotsPage(callback: IGetDataCallback<BotsResponse>?, offset: Int, count: Int) = answer(callback) {
        // Pages the server's bots. Example: 25 bots with offset 20 and count 10 gives 5 bots and
        // hasMore false, since 30 < 25 fails; offset 0 gives 10 bots and true.
        val bots = server.chatters.values.filter { it.type == PbChatter.TYPE_BOT }
        BotsResponse(bots.drop(offset).take(count).map(ChatParser::parseChatter), offset + count < bots.size)
    }

    override fun fetchChatApplicationBadge(callback: IGetDataCallback<GetChatApplicationBadgeResponse>?) = answer(callback) {
        // Sums the pending applies over every server chat that the login user owns or administers.
        GetChatApplicationBadgeResponse(server.chats.values.filter { it.owner_id == me || me in it.admin_ids }.sumOf { it.applies.size })
    }

    override fun getChatWithBot(chatId: String?, botId: String?): Pair<ChatChatter, OpenApp>? {
        // Null unless the id is a member of the chat and parses as a bot; the app id comes from
        // the server's chatter.
        val bot = chatChatters(chatId, listOf(botId), false)[botId]?.takeIf { it.isBot } ?: return null
        return bot to OpenApp(server.chatters[botId]?.app_id, bot.name)
    }

    override fun getI18nName(i18Name: String?, defaultName: String?): String? = if (i18Name.isNullOrEmpty()) defaultName else i18Name

    override fun setChannelNickname(channel: Channel?, nickname: String?, callback: IGetDataCallback<Boolean>?) = answer(callback) {
        // Only server chats that the login user belongs to; an empty nickname removes the entry
        // instead of storing it.
        val chat = server.chats[channel?.id]?.takeIf { me in it.chatter_ids } ?: notFound("chat ${channel?.id}")
        if (nickname.isNullOrEmpty()) chat.nicknames.remove(me) else chat.nicknames[me] = nickname
        true
    }

    /** The login user's contacts (the server's users of the same tenant), a page from [cursor] on, with those in the chat marked. */
    override fun getContactsCombineChat(cursor: String?, chatId: String?, count: Int): GetContactsCombineChatResponse? {
        // A login user unknown to the server gives a null response rather than an error.
        val tenant = server.chatters[me]?.tenant_id ?: return null
        // Other users of the same tenant, excluding bots and the login user, in the server map's
        // order.
        val contacts = server.chatters.values.filter { it.id != me && it.tenant_id == tenant && it.type == PbChatter.TYPE_USER }.map { it.id }
        // The page starts after the cursor; a null or unknown cursor gives index -1, so it starts
        // at 0. Example: contacts [a, b, c, d], cursor "b" and count 2 give page [c, d], no more
        // pages and a null next cursor.
        val from = contacts.indexOf(cursor) + 1
        val page = contacts.drop(from).take(count)
        val members = server.chats[chatId]?.chatter_ids.orEmpty()
        val more = from + page.size < contacts.size
        // Fields are the page, the page's ids that are chat members, the next cursor (the page's
        // last id, only when more remain) and the more flag.
        return GetContactsCombineChatResponse(page, page.filter { it in members }, if (more) page.last() else null, more)
    }

    companion object {
        /**
         * Codes put into the ErrorResult values that these methods throw.
         */
        const val NOT_FOUND = 4004
        const val NO_PERMISSION = 4003
    }
}
