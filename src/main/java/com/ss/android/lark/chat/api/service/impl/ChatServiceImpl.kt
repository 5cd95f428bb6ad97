/*
 * Serves one user's chat requests by working directly on two in-memory stores: the server maps of
 * chats and chatters, and the client's local maps of chats, chatters and messages. Each callback
 * method runs its work through answer, which sends a thrown ErrorResult to onError and the result
 * to onSuccess. Access checks build on each other: remote finds a live chat, member adds
 * membership, and manager adds owner or admin. Writes go through update or manage: they check
 * access, change the server record in place, then changed copies it into local data and pushes it
 * to chat listeners. Local reads see only what sync has copied.
 */
package com.ss.android.lark.chat.api.service.impl

import android.content.Context
import chatdata.CalcScrollPosConf
import chatdata.ChatChatterPage
import chatdata.GalleryRouter
import chatdata.IconAdapterHost
import com.bytedance.lark.pb.im.v1.GetChatChattersRequest
import com.bytedance.lark.pb.im.v1.GetChatLimitInfoResponse
import com.bytedance.lark.rustclient.api.UserRustClient
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.biz.im.api.ChatQRCodeInfoResponse
import com.ss.android.lark.biz.im.api.ImageHistoryResponse
import com.ss.android.lark.biz.im.api.ProfileSource
import com.ss.android.lark.chat.api.service.IChatService
import com.ss.android.lark.chat.chatwindow.chat.v2.push.ChatPushCenter
import com.ss.android.lark.chat.entity.chat.AddChatChatterApply
import com.ss.android.lark.chat.entity.chat.AvatarMeta
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chat.ChatDetail
import com.ss.android.lark.chat.entity.chat.ChatMeta
import com.ss.android.lark.chat.entity.chat.ChatSetting
import com.ss.android.lark.chat.entity.chat.ChatShareInfo
import com.ss.android.lark.chat.entity.chat.ChatTabInfo
import com.ss.android.lark.chat.entity.chat.PickChatEntity
import com.ss.android.lark.chat.entity.chatter.ChatChatter
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.dto.chat.ChatLinkInfoResponse
import com.ss.android.lark.dto.chat.ChatLinkTokenResponse
import com.ss.android.lark.dto.chat.ChatQRCodeTokenResponse
import com.ss.android.lark.dto.group.GroupRecallEntity
import com.ss.android.lark.parser.internal.ChatParser
import com.ss.android.lark.parser.internal.MessageParser
import com.ss.android.lark.widget.richtext.RichText
import java.util.UUID
import com.bytedance.lark.pb.basic.v1.Chat as PbChat
import sdkapi.SdkChatApi

/**
 * The chat service of one user: reads and writes the chats, members and messages that the user's
 * native core holds. Changes go to the server's side and are synced into the user's local data;
 * local reads answer from what was synced. The rules of the server are checked here: only members
 * change a group, only its owner and admins manage it, and only its owner hands it on.
 */
class ChatServiceImpl(private val client: UserRustClient) : IChatService, SdkChatApi {
    /**
     * A getter, so each access reads UserRustClient.server as it is at that moment rather than a
     * value captured at construction.
     */
    private val server get() = UserRustClient.server
    /**
     * Read from the client on each access; every membership, owner and admin check compares
     * against this id.
     */
    private val me get() = client.userId

    /**
     * Returning Nothing lets fail stand after ?: and inside branches as an expression; it passes
     * msg as both the message and the display text of the ErrorResult.
     */
    private fun fail(code: Int, msg: String): Nothing = throw ErrorResult(code, msg, msg)

    /**
     * Only ErrorResult is caught and turned into onError; any other exception, such as a
     * NullPointerException from the !! in sync, escapes to the caller. onSuccess is called outside
     * the try, so an ErrorResult thrown by the callback itself is not reported back as onError.
     * With a null callback the work still runs and its result is dropped.
     */
    private fun <T> answer(callback: IGetDataCallback<in T>?, block: () -> T) {
        val result = try {
            block()
        } catch (e: ErrorResult) {
            callback?.onError(e)
            return
        }
        callback?.onSuccess(result)
    }

    /**
     * A null id, an unknown id and a dissolved chat all give NOT_FOUND, so a disbanded chat looks
     * absent to every check built on this one.
     */
    private fun remote(id: String?): PbChat = server.chats[id]?.takeIf { !it.is_dissolved } ?: fail(NOT_FOUND, "no chat $id")

    /**
     * Membership is checked against the server record, not the local copy.
     */
    private fun member(id: String?) = remote(id).also { if (me !in it.chatter_ids) fail(NO_PERMISSION, "not a member of $id") }

    /**
     * Builds on member, so an id listed as admin but no longer a member fails with "not a member"
     * before the role is checked.
     */
    private fun manager(id: String?) = member(id).also {
        if (it.owner_id != me && me !in it.admin_ids) fail(NO_PERMISSION, "not an owner or admin of $id")
    }

    /**
     * Copies the chat record into local data, along with the record of each member the server
     * knows; members missing on the server are skipped. It neither pushes nor removes stale local
     * chatters, and the parsed Chat is forced non-null.
     */
    private fun sync(pb: PbChat): Chat {
        client.local.chats[pb.id] = pb
        pb.chatter_ids.forEach { id -> server.chatters[id]?.let { client.local.chatters[id] = it } }
        return ChatParser.parse(pb, me)!!
    }

    /** Syncs a chat that this user changed, and pushes it to the listeners of chat pushes. */
    private fun changed(pb: PbChat) = sync(pb).also { ChatPushCenter.getInstance().push(it) }

    /**
     * The change runs on the server record before sync. If the change calls fail after assigning
     * some fields, those assignments stay on the server record without being synced, so each
     * change lambda here runs its checks before it writes.
     */
    private fun update(id: String?, change: (PbChat) -> Unit) = changed(member(id).also(change))

    /**
     * Same as update, but the caller must be the owner or an admin.
     */
    private fun manage(id: String?, change: (PbChat) -> Unit) = changed(manager(id).also(change))

    /**
     * The id is "oc_" followed by the 32 hex digits of a random UUID with its dashes removed, and
     * the type is stored as its ordinal. The chat is registered on the server at once, but callers
     * must sync it themselves.
     */
    private fun newChat(type: Chat.Type, name: String?, ids: Iterable<String>) =
        PbChat("oc_" + UUID.randomUUID().toString().replace("-", ""), type.ordinal).also {
            it.name = name
            it.owner_id = me
            // The creator comes first and duplicates are dropped: with me "u1" and ids [u2, u1,
            // u2], the members become [u1, u2].
            it.chatter_ids += (listOf(me) + ids).distinct()
            server.chats[it.id] = it
        }

    /**
     * Keeps the given order and skips ids that are already members. A pending application from an
     * added id is dropped, so approving or inviting someone clears their request. P2P chats refuse
     * any addition.
     */
    private fun addMembers(pb: PbChat, ids: Iterable<String>) {
        if (pb.type == Chat.Type.P2P.ordinal) fail(NO_PERMISSION, "a P2P chat takes no members")
        ids.forEach { if (it !in pb.chatter_ids) pb.chatter_ids += it }
        ids.forEach { pb.applies.remove(it) }
    }

    /**
     * The owner guard runs before any removal, so a list that includes the owner changes nothing.
     * Removed ids also lose their admin role and their place on the post white list, so no role
     * outlives the membership.
     */
    private fun removeMembers(pb: PbChat, ids: Iterable<String>) {
        if (pb.owner_id in ids) fail(NO_PERMISSION, "the owner can't be removed")
        pb.chatter_ids -= ids.toSet()
        pb.admin_ids -= ids.toSet()
        pb.post_white_list -= ids.toSet()
    }

    /**
     * Members in stored order; ids the server has no chatter record for are left out.
     */
    private fun chatChatters(pb: PbChat) = pb.chatter_ids.mapNotNull { id -> server.chatters[id]?.let { ChatParser.parseChatChatter(it, pb) } }

    /** A page of members from the one after [pageToken] (a member id; empty for the start). */
    private fun page(chatId: String?, pageToken: String?, count: Int): ChatChatterPage {
        // Reading a page requires membership.
        val all = chatChatters(member(chatId))
        // A null, empty or unknown token gives indexOfFirst -1, so from becomes 0 and paging
        // starts at the first member.
        val from = all.indexOfFirst { it.id == pageToken } + 1
        // A count of zero or less returns all remaining members. For example, with members [a, b,
        // c, d], token "b" and count 2, from is 2 and the page is [c, d].
        val chatters = all.drop(from).take(if (count > 0) count else all.size)
        // In that example 2 + 2 < 4 is false, so there are no more pages and the next token is
        // null.
        val more = from + chatters.size < all.size
        // When more is true, members remain after from, so take returned at least one and last()
        // has an element. The next token is the id of the last member returned.
        return ChatChatterPage(chatters, if (more) chatters.last().id else null, more)
    }

    /** Checks a share token of the chat: it must be one the chat gave and not yet expired. */
    private fun byToken(token: String?): PbChat {
        // Searches every server chat, dissolved ones included; remote below rejects a dissolved
        // chat after its token matched.
        val pb = server.chats.values.firstOrNull { token in it.tokens } ?: fail(INVALID_TOKEN, "unknown token")
        // The stored value is an absolute expiry time in milliseconds; Long.MAX_VALUE, set for a
        // duration of zero days or less, never expires.
        if (pb.tokens.getValue(token!!) < System.currentTimeMillis()) fail(INVALID_TOKEN, "expired token")
        return remote(pb.id)
    }

    /**
     * An existing member gets no error and no change, but the chat is still synced and pushed. A
     * chat that needs approval refuses a direct join with NEED_APPLY, and the user must apply
     * instead.
     */
    private fun join(pb: PbChat): Chat {
        if (me !in pb.chatter_ids) {
            if (pb.join_need_apply) fail(NEED_APPLY, "joining ${pb.id} needs the owner's approval")
            addMembers(pb, listOf(me))
        }
        return changed(pb)
    }

    /**
     * Backs the three apply methods and addChatMembersWithReason. A null or empty id list means
     * the caller applies for themselves. On success the result is always true; any refusal goes
     * through fail.
     */
    private fun apply(chatId: String?, ids: List<String>?, reason: String?): Boolean {
        val pb = remote(chatId)
        val applicants = ids.orEmpty().ifEmpty { listOf(me) }
        // When approval is needed, each applicant's reason (empty if null) is recorded or
        // overwritten, with no membership check. Nothing is synced or pushed for an application.
        if (pb.join_need_apply) applicants.forEach { pb.applies[it] = reason.orEmpty() } else {
            if (applicants.any { it != me }) {
                // Called only for its check: adding anyone other than oneself requires membership,
                // and also the owner or admin role when adding is limited to the owner.
                member(chatId)
                if (pb.add_member_permission == Chat.AddMemberPermission.ONLY_OWNER.ordinal) manager(chatId)
            }
            addMembers(pb, applicants)
            changed(pb)
        }
        return true
    }

    /**
     * Only the owner or an admin can create a token, and only while sharing is not disabled. The
     * token exists only on the server record and is not synced. days * DAY is computed as Long, so
     * 7 days gives now + 604,800,000 ms without Int overflow.
     */
    private fun newToken(chatId: String?, days: Int): String = manager(chatId).let { pb ->
        if (pb.share_status == ChatShareInfo.ShareStatus.DISABLED.ordinal) fail(NO_PERMISSION, "sharing of $chatId is off")
        UUID.randomUUID().toString().also { pb.tokens[it] = if (days <= 0) Long.MAX_VALUE else System.currentTimeMillis() + days * DAY }
    }

    /**
     * Matches on the exact set {me, chatterId}, so a group that happens to hold just these two is
     * never matched, because its type differs.
     */
    private fun p2pWith(chatterId: String?): PbChat? =
        server.chats.values.firstOrNull { it.type == Chat.Type.P2P.ordinal && it.chatter_ids.toSet() == setOf(me, chatterId) }

    /**
     * The chatter must exist on the server. An existing P2P chat is reused; a new one is synced
     * but not pushed.
     */
    private fun getOrCreateP2p(chatterId: String): Chat {
        if (chatterId !in server.chatters) fail(NOT_FOUND, "no chatter $chatterId")
        return sync(p2pWith(chatterId) ?: newChat(Chat.Type.P2P, null, listOf(chatterId)))
    }

    /**
     * Reads only local messages, drops recalled ones, and sorts by position from oldest to newest;
     * the paging methods below depend on this order.
     */
    private fun messages(chatId: String?) = client.local.messages.values.filter { it.chat_id == chatId && !it.is_recalled }.sortedBy { it.position }

    /**
     * An unknown id fails the whole call, but chats already created for earlier ids in the list
     * stay on the server and in local data.
     */
    override fun putP2PChats(openIds: List<String>, callback: IGetDataCallback<Map<String, out com.ss.android.lark.chat.export.entity.chat.OpenChat>>?) =
        answer(callback) { openIds.associateWith { getOrCreateP2p(it) } }

    /**
     * Routed through update, so any member may change the avatar; the same holds for the name,
     * topic, description and property setters below.
     */
    override fun updateAvatar(chatId: String?, avatarKey: String?, callback: IGetDataCallback<Chat>?) = answer(callback) { update(chatId) { it.avatar_key = avatarKey } }

    override fun createChat(byName: String?, description: String?, chatterIds: Iterable<String>, callback: IGetDataCallback<Chat>?) =
        answer(callback) { changed(newChat(Chat.Type.GROUP, byName, chatterIds).also { it.description = description }) }

    override fun updateChatName(chatId: String?, name: String?, callback: IGetDataCallback<Chat>?) = answer(callback) { update(chatId) { it.name = name } }

    /**
     * A null argument leaves that field as it is; only the plain text of the rich-text description
     * is stored.
     */
    override fun updateChatInfo(id: String?, name: String?, avatarMeta: AvatarMeta?, description: RichText?, callback: IGetDataCallback<Chat>?) = answer(callback) {
        update(id) { pb ->
            name?.let { pb.name = it }
            avatarMeta?.let { pb.avatar_key = it.key }
            description?.let { pb.description = it.text }
        }
    }

    override fun updateChatTopic(chatId: String?, topic: String?, callback: IGetDataCallback<Chat>?) = answer(callback) { update(chatId) { it.topic = topic } }

    override fun updateChatDescription(chatId: String?, description: String?, callback: IGetDataCallback<Chat>?) =
        answer(callback) { update(chatId) { it.description = description } }

    override fun updateChatAnnouncement(chatId: String?, announcement: String?, callback: IGetDataCallback<Chat>?) = answer(callback) {
        update(chatId) {
            // Runs inside the change before the assignment, so a non-manager is refused while
            // announcements are limited to the owner, and the announcement stays untouched.
            if (it.top_notice_permission == Chat.TopNoticePermissionSetting.ONLY_OWNER.ordinal) manager(chatId)
            it.announcement = announcement
        }
    }

    /**
     * Nicknames are per user: a null or empty value removes the caller's entry instead of storing
     * an empty one.
     */
    override fun updateChatNickname(chatId: String?, nickname: String?, callback: IGetDataCallback<Chat>?) =
        answer(callback) { update(chatId) { if (nickname.isNullOrEmpty()) it.nicknames.remove(me) else it.nicknames[me] = nickname } }

    override fun updateChatProperty(chatId: String?, value: String?, callback: IGetDataCallback<Chat>?) = answer(callback) { update(chatId) { it.property = value } }

    override fun updateChatPostPermission(id: String?, postType: Chat.PostType, offerAddIds: List<String>?, offerRemoveIds: List<String>?, callback: IGetDataCallback<Boolean>?) =
        answer(callback) {
            manage(id) { pb ->
                pb.post_type = postType.ordinal
                // Only current members not already listed are added. Removals run after additions,
                // so an id in both lists ends up off the white list.
                pb.post_white_list += offerAddIds.orEmpty().filter { it in pb.chatter_ids && it !in pb.post_white_list }
                pb.post_white_list -= offerRemoveIds.orEmpty().toSet()
            }
            true
        }

    override fun updateTopNoticePermission(chatId: String?, setting: Chat.TopNoticePermissionSetting, callback: IGetDataCallback<Chat>?) =
        answer(callback) { manage(chatId) { it.top_notice_permission = setting.ordinal } }

    override fun updateChatPinPermission(chatId: String?, setting: Chat.ChatPinPermissionSetting, callback: IGetDataCallback<Chat>?) =
        answer(callback) { manage(chatId) { it.pin_permission = setting.ordinal } }

    override fun updateChatTabPermission(chatId: String?, setting: Chat.ChatTabPermissionSetting, callback: IGetDataCallback<Chat>?) =
        answer(callback) { manage(chatId) { it.tab_permission = setting.ordinal } }

    /**
     * The old owner stays a member but gets no admin role, and the new owner is removed from the
     * admin list, so one id never holds both roles.
     */
    override fun updateChatOwner(id: String?, chatterId: String, callback: IGetDataCallback<Chat>?) = answer(callback) {
        update(id) {
            if (it.owner_id != me) fail(NO_PERMISSION, "only the owner hands $id on")
            if (chatterId !in it.chatter_ids) fail(NO_PERMISSION, "$chatterId is not a member of $id")
            it.owner_id = chatterId
            it.admin_ids -= chatterId
        }
    }

    /**
     * Same permission rule as apply, but it always adds directly, even when the chat requires
     * approval to join.
     */
    override fun inviteChatMembers(id: String?, chatterIds: Iterable<String>, callback: IGetDataCallback<Chat>?) = answer(callback) {
        val pb = member(id)
        if (pb.add_member_permission == Chat.AddMemberPermission.ONLY_OWNER.ordinal) manager(id)
        addMembers(pb, chatterIds)
        changed(pb)
    }

    override fun addChatMembersWithReason(seq: Long, chatId: String?, chatterIds: List<String>?, reason: String?, callback: IGetDataCallback<Boolean>?) =
        answer(callback) { apply(chatId, chatterIds, reason) }

    /**
     * Any unknown or dissolved id fails the whole call instead of counting as false; an empty list
     * gives true.
     */
    override fun checkSelfInChat(ids: List<String>, callback: IGetDataCallback<Boolean>?) = answer(callback) { ids.all { me in remote(it).chatter_ids } }

    /**
     * Only managers may remove members, and removeIds must not contain the owner.
     */
    override fun removeChatMembers(id: String?, chatterId: String?, removeIds: List<String>, callback: IGetDataCallback<Chat>?) =
        answer(callback) { manage(id) { removeMembers(it, removeIds) } }

    override fun updateChatPermissions(chatId: String?, canInviteAdd: Boolean, addMemberPermission: Chat.AddMemberPermission, shareCardPermission: Chat.ShareCardPermission, callback: IGetDataCallback<Chat>?) =
        answer(callback) {
            manage(chatId) {
                // When canInviteAdd is false, addMemberPermission is ignored and adding is limited
                // to the owner.
                it.add_member_permission = (if (canInviteAdd) addMemberPermission else Chat.AddMemberPermission.ONLY_OWNER).ordinal
                it.share_card_permission = shareCardPermission.ordinal
            }
        }

    override fun updateJoinNeedApply(chatId: String?, needApply: Boolean, callback: IGetDataCallback<Chat>?) =
        answer(callback) { manage(chatId) { it.join_need_apply = needApply } }

    /**
     * The record stays in the server map marked dissolved, and remote then treats it as missing.
     * changed syncs the dissolved record, so the local copy remains readable.
     */
    override fun dismissChat(chatId: String?, callback: IGetDataCallback<Boolean>?) = answer(callback) {
        val pb = member(chatId)
        if (pb.owner_id != me) fail(NO_PERMISSION, "only the owner disbands $chatId")
        pb.is_dissolved = true
        changed(pb)
        true
    }

    override fun applyJoinChat(chatId: String?, way: AddChatChatterApply.Ways?, chatIds: List<String>?, reason: String?, inviter: String?, link: String?, callback: IGetDataCallback<Boolean>?) =
        answer(callback) { apply(chatId, chatIds, reason) }

    override fun applyJoinChatWithExtras(chatId: String?, way: AddChatChatterApply.Ways?, chatIds: List<String>?, reason: String?, inviter: String?, link: String?, extra: String?, extraId: Long?, callback: IGetDataCallback<Boolean>?) =
        answer(callback) { apply(chatId, chatIds, reason) }

    /**
     * applyId is the applicant's chatter id, the key in applies. APPROVED adds the applicant, and
     * any status other than PENDING removes the application; a PENDING status keeps it but the
     * chat is still synced and pushed.
     */
    override fun updateChatApplyStatus(id: String?, applyId: String, status: AddChatChatterApply.Status, callback: IGetDataCallback<Boolean>?) = answer(callback) {
        val pb = manager(id)
        if (applyId !in pb.applies) fail(NOT_FOUND, "no application of $applyId")
        if (status == AddChatChatterApply.Status.APPROVED) addMembers(pb, listOf(applyId))
        if (status != AddChatChatterApply.Status.PENDING) pb.applies.remove(applyId)
        changed(pb)
        true
    }

    /**
     * Checks only local data, so membership gained or lost on the server counts only after a sync.
     */
    override fun checkLoginUserExistedInLocalChat(chat: Chat?) = chat != null && me in client.local.chats[chat.id]?.chatter_ids.orEmpty()

    /**
     * With bSync, the server record is synced first; this needs a live chat but not membership.
     * Without it, only the local copy is read.
     */
    override fun fetchChat(chatId: String?, bSync: Boolean, callback: IGetDataCallback<Chat>?) =
        answer(callback) { if (bSync) sync(remote(chatId)) else getLocalChat(chatId) ?: fail(NOT_FOUND, "no local chat $chatId") }

    override fun loadChatChatterDetails(chatId: String?, pageToken: String?, upOrDown: Boolean, count: Int, callback: IGetDataCallback<ChatChatterPage>?, maxPosition: Int) =
        answer(callback) { page(chatId, pageToken, count) }

    override fun loadChatChatterDetailsByScene(chatId: String?, pageToken: String?, upOrDown: Boolean, fromScene: GetChatChattersRequest.FromScene?, count: Int, callback: IGetDataCallback<ChatChatterPage>?, maxPosition: Int) =
        answer(callback) { page(chatId, pageToken, count) }

    /**
     * Uses the fixed page size of 20 members.
     */
    override fun loadChatChatterPage(chatId: String?, pageToken: String?, upOrDown: Boolean, callback: IGetDataCallback<ChatChatterPage>?, maxPosition: Int) =
        answer(callback) { page(chatId, pageToken, PAGE_SIZE) }

    /**
     * Ids with no local chat are left out of the map.
     */
    override fun getLocalChats(ids: List<String>): Map<String, Chat> = ids.mapNotNull { getLocalChat(it) }.associateBy { it.id }

    override fun getChatChatterPageSync(id: String?, pageToken: String?, count: Int, upOrDown: Boolean, maxPosition: Int) = page(id, pageToken, count)

    /**
     * Only the owner may set roles. ROLE_ADMIN promotes current members who are not yet admins,
     * never the owner; ROLE_REMOVED removes them from the chat; any other value, ROLE_MEMBER
     * included, takes their admin role away.
     */
    override fun setChatMemberRoles(id: String?, offerIds: Iterable<String>, role: Int, callback: IGetDataCallback<Chat>?) = answer(callback) {
        update(id) { pb ->
            if (pb.owner_id != me) fail(NO_PERMISSION, "only the owner sets roles in $id")
            when (role) {
                ROLE_ADMIN -> pb.admin_ids += offerIds.filter { it in pb.chatter_ids && it !in pb.admin_ids && it != pb.owner_id }
                ROLE_REMOVED -> removeMembers(pb, offerIds)
                else -> pb.admin_ids -= offerIds.toSet()
            }
        }
    }

    override fun getChatMembers(id: String?, callback: IGetDataCallback<List<Chatter>>?) = answer(callback) { chatChatters(member(id)) }

    /**
     * Needs a live chat but not membership of the caller.
     */
    override fun filterGroupChatter(chatId: String?, chatterIds: List<String>, callback: IGetDataCallback<Map<String, Boolean>>?) =
        answer(callback) { remote(chatId).let { pb -> chatterIds.associateWith { it in pb.chatter_ids } } }

    /**
     * Additions run before removals on the server record. If the remove list contains the owner,
     * the call fails after the additions were already applied but before anything was synced.
     */
    override fun updateChatChatters(id: String?, offerAddIds: List<String>?, offerRemoveIds: List<String>?, callback: IGetDataCallback<Boolean>?) = answer(callback) {
        manage(id) {
            addMembers(it, offerAddIds.orEmpty())
            removeMembers(it, offerRemoveIds.orEmpty())
        }
        true
    }

    /**
     * Falls back to the server, which also syncs the chat, even a dissolved one, and checks no
     * membership.
     */
    override fun getChatById(chatId: String?): Chat? = getLocalChat(chatId) ?: getChatByIdFromNet(chatId)

    override fun getChatById(chatId: String?, callback: IGetDataCallback<Chat>?) = answer(callback) { getChatById(chatId) ?: fail(NOT_FOUND, "no chat $chatId") }

    override fun getChatByIdFromNet(chatId: String?): Chat? = server.chats[chatId]?.let { sync(it) }

    /**
     * Built from the local chat, but bots are looked up among the server's chatters; the first bot
     * member supplies both the fallback name and the bot info.
     */
    override fun getLocalChatMeta(chatId: String?): ChatMeta? = client.local.chats[chatId]?.let { pb ->
        val bot = pb.chatter_ids.mapNotNull { server.chatters[it] }.firstOrNull { it.type == com.bytedance.lark.pb.basic.v1.Chatter.TYPE_BOT }
        ChatMeta(pb.name ?: bot?.name, bot?.let { ChatMeta.BotInfo(it.app_id, it.id) })
    }

    override fun getLocalChat(chatId: String?): Chat? = ChatParser.parse(client.local.chats[chatId], me)

    override fun getChatShareInfo(chatId: String?, userId: String?, threadId: String?, useCache: Boolean): CalcScrollPosConf {
        // With useCache, a local copy is used even if stale or dissolved; otherwise the chat must
        // be live on the server.
        val pb = if (useCache) client.local.chats[chatId] ?: remote(chatId) else remote(chatId)
        // share_status is stored as an ordinal and turned back into the enum by index.
        val status = ChatShareInfo.ShareStatus.values()[pb.share_status]
        val mayShare = pb.share_card_permission == Chat.ShareCardPermission.ALLOWED.ordinal || pb.owner_id == userId || userId in pb.admin_ids
        // Sharing is possible only when it is enabled, userId is a member, and either card sharing
        // is allowed or userId is the owner or an admin.
        return CalcScrollPosConf(pb.id, status, status == ChatShareInfo.ShareStatus.ENABLED && userId in pb.chatter_ids && mayShare)
    }

    override fun fetchChatShareInfo(chatId: String?, userId: String?, threadId: String?, useCache: Boolean, callback: IGetDataCallback<CalcScrollPosConf>?) =
        answer(callback) { getChatShareInfo(chatId, userId, threadId, useCache) }

    override fun getChatChattersSync(chatId: String?, fromScene: GetChatChattersRequest.FromScene?, cursor: String?, count: Int, chatterType: Int, upOrDown: Boolean, maxPosition: Int) =
        page(chatId, cursor, count)

    override fun getChatChatters(id: String?, callback: IGetDataCallback<List<ChatChatter>>?) = answer(callback) { chatChatters(member(id)) }

    /**
     * The second argument is true exactly when the id is not in client.muted_chats.
     */
    override fun getLocalChatSetting(id: String): ChatSetting? = if (id in client.local.chats) ChatSetting(id, id !in client.muted_chats) else null

    /**
     * With bSync, membership is required and the chat is synced before the local setting is read.
     */
    override fun fetchChatSetting(id: String, bSync: Boolean, callback: IGetDataCallback<ChatSetting>?) =
        answer(callback) { if (bSync) sync(member(id)); getLocalChatSetting(id) ?: fail(NOT_FOUND, "no local chat $id") }

    /**
     * The type argument is passed to newToken as the number of days; the response carries the new
     * token and its expiry time.
     */
    override fun fetchChatQRCodeToken(chatId: String?, type: Int, bLocal: Boolean, callback: IGetDataCallback<ChatQRCodeTokenResponse>?) =
        answer(callback) { newToken(chatId, type).let { ChatQRCodeTokenResponse(it, remote(chatId).tokens.getValue(it)) } }

    override fun joinGroupViaLink(tokenLinkArgs: String?, callback: IGetDataCallback<Chat>?) = answer(callback) { join(byToken(tokenLinkArgs)) }

    /**
     * Each chat is managed on its own, so a refusal on a later id leaves earlier chats changed.
     * Disabling sharing clears every token, which invalidates all existing links and QR codes.
     */
    override fun updateChatShareStatus(descChatId: List<String>, shareStatus: ChatShareInfo.ShareStatus, callback: IGetDataCallback<Boolean>?) = answer(callback) {
        descChatId.forEach { id -> manage(id) { it.share_status = shareStatus.ordinal; if (shareStatus == ChatShareInfo.ShareStatus.DISABLED) it.tokens.clear() } }
        true
    }

    /**
     * Drops every local message of the chat, recalled ones included, with no permission check;
     * server data is untouched.
     */
    override fun clearChatData(chatId: String?, type: Int, scene: Int, callback: IGetDataCallback<Void?>?) = answer(callback) {
        client.local.messages.values.removeAll { it.chat_id == chatId }
        null
    }

    override fun fetchChatAvatar(context: Context?, chatId: String?, callback: IGetDataCallback<AvatarMeta>?) = answer(callback) { AvatarMeta(remote(chatId).avatar_key) }

    override fun joinGroupViaQRCode(chatId: String?, type: String?, token: String?, callback: IGetDataCallback<Chat>?) = answer(callback) {
        val pb = byToken(token)
        // A valid token of a different chat is refused, so a QR code only works for the chat it
        // names.
        if (pb.id != chatId) fail(INVALID_TOKEN, "the token is not of $chatId")
        join(pb)
    }

    /**
     * The id here is the token itself and is returned as given in the response.
     */
    override fun fetchChatQRCodeInfo(id: String?, callback: IGetDataCallback<ChatQRCodeInfoResponse>?) =
        answer(callback) { byToken(id).let { ChatQRCodeInfoResponse(ChatParser.parse(it, me)!!, me in it.chatter_ids, id!!) } }

    override fun fetchChatByProfile(isEmail: Boolean, isPhone: Boolean, token: String?, profileSource: ProfileSource?, callback: IGetDataCallback<Chat>?) = answer(callback) {
        // The token is compared with the email, else the phone, else the chatter id, depending on
        // the flags; the first matching chatter wins.
        val chatter = server.chatters.values.firstOrNull { (if (isEmail) it.email else if (isPhone) it.phone else it.id) == token } ?: fail(NOT_FOUND, "no chatter $token")
        getOrCreateP2p(chatter.id)
    }

    override fun requestChatChatterJoin(chatId: String?, way: AddChatChatterApply.Ways?, chatIds: List<String>?, reason: String?, inviter: String?, callback: IGetDataCallback<Boolean>?) =
        answer(callback) { apply(chatId, chatIds, reason) }

    override fun fetchChatExtraInfo(chatId: String?, fromId: String?, maxPosition: Int, callback: IGetDataCallback<IconAdapterHost>?) = answer(callback) {
        member(chatId)
        // File, image and media messages from newest to oldest.
        val files = messages(chatId).filter { Message.Type.values()[it.type] in FILE_TYPES }.reversed()
        // fromId is an exclusive cursor; an unknown or null id starts at the newest file. With 30
        // files, no cursor and maxPosition 0, the page is the 20 newest files and more is true.
        val from = files.indexOfFirst { it.id == fromId } + 1
        val page = files.drop(from).take(if (maxPosition > 0) maxPosition else PAGE_SIZE)
        IconAdapterHost(page.map(MessageParser::parse), page.lastOrNull()?.id, from + page.size < files.size)
    }

    override fun getLocalChatDetail(chatId: String?): ChatDetail? = client.local.chats[chatId]?.let { pb ->
        val chatters = chatChatters(pb)
        // The owner and admins are taken from the parsed members' roles; members missing on the
        // server are absent here too.
        ChatDetail(ChatParser.parse(pb, me)!!, chatters.firstOrNull { it.role == ChatChatter.Role.OWNER }, chatters.filter { it.role == ChatChatter.Role.ADMIN })
    }

    /**
     * The caller becomes the owner; the chat is created as a group.
     */
    override fun createChatWithMembers(ownerId: Long, name: String?, chatterIds: List<String>, callback: IGetDataCallback<Chat>?) =
        answer(callback) { changed(newChat(Chat.Type.GROUP, name, chatterIds)) }

    /**
     * A missing P2P chat is a success with null, not an error.
     */
    override fun getP2pChatCreatedByChatterId(chatterId: String?, callback: IGetDataCallback<Chat?>?) = answer(callback) { p2pWith(chatterId)?.let { sync(it) } }

    /**
     * Searches only local chats; nothing is created.
     */
    override fun getP2pChatByChatterId(chatterId: String?): Chat? =
        client.local.chats.values.firstOrNull { it.type == Chat.Type.P2P.ordinal && it.chatter_ids.toSet() == setOf(me, chatterId) }?.let { ChatParser.parse(it, me) }

    /**
     * A null ownerId stands for the current user.
     */
    override fun syncGetP2pChatCreatedByChatterId(ownerId: String?, chatterId: String?): Chat? =
        server.chats.values.firstOrNull { it.type == Chat.Type.P2P.ordinal && it.chatter_ids.toSet() == setOf(ownerId ?: me, chatterId) }?.let { ChatParser.parse(it, me) }

    override fun mergeChats(avatarKey: String?, iconMetaEntities: Iterable<String>?, entities: Iterable<PickChatEntity>, count: Int, callback: IGetDataCallback<Chat>?) =
        answer(callback) { changed(newChat(Chat.Type.GROUP, null, picked(entities)).also { it.avatar_key = avatarKey }) }

    /**
     * A picked chat contributes all its members and requires the caller to belong to it; any other
     * pick contributes its own id. Duplicates are dropped here, and newChat puts the caller first.
     */
    private fun picked(entities: Iterable<PickChatEntity>) =
        entities.flatMap { if (it.type == PickChatEntity.Type.CHAT) member(it.id).chatter_ids else listOf(it.id) }.distinct()

    /**
     * The other side is read from the server record, not from the Chat passed in.
     */
    override fun getOtherP2PChatterId(chat: Chat?): String? = chat?.takeIf { it.isP2PChat }?.let { server.chats[it.id]?.chatter_ids?.firstOrNull { id -> id != me } }

    override fun createChatFromPickedChats(newChatName: String?, pickChatResults: List<PickChatEntity>, callback: IGetDataCallback<Chat>?) =
        answer(callback) { changed(newChat(Chat.Type.GROUP, newChatName, picked(pickChatResults))) }

    override fun fetchChatLinkToken(chatId: String?, linkDuration: Int, bLocal: Boolean, callback: IGetDataCallback<ChatLinkTokenResponse>?) =
        answer(callback) { newToken(chatId, linkDuration).let { ChatLinkTokenResponse(it, remote(chatId).tokens.getValue(it)) } }

    override fun fetchChatLinkInfo(tokenLinkArgs: String?, callback: IGetDataCallback<ChatLinkInfoResponse>?) = answer(callback) {
        val pb = byToken(tokenLinkArgs)
        // The boolean after the parsed chat is true when the chat can be joined without approval.
        ChatLinkInfoResponse(me in pb.chatter_ids, pb.id, ChatParser.parse(pb, me)!!, !pb.join_need_apply, pb.owner_id)
    }

    /**
     * Reports the live member count against the limit of 5000.
     */
    override fun getChatLimitInfo(chatId: String?) = GetChatLimitInfoResponse(remote(chatId).chatter_ids.size, MAX_MEMBERS)

    /**
     * Requires membership; an unknown tab id gives NOT_FOUND.
     */
    override fun fetchChatTabInfo(tabId: String, chatId: String, callback: IGetDataCallback<ChatTabInfo>?) =
        answer(callback) { ChatTabInfo(chatId, tabId, member(chatId).tabs[tabId] ?: fail(NOT_FOUND, "no tab $tabId")) }

    override fun putDepartmentGroupChat(departmentId: String?, chatChatterIds: List<String>, departmentChatName: String?, departmentChatDescription: String?, callback: IGetDataCallback<Chat>?) =
        answer(callback) {
            // Reuses the first live chat of the department, found with no membership check, and
            // keeps its name and description. Otherwise a group is created with the given name and
            // description, owned by the caller.
            val pb = server.chats.values.firstOrNull { it.department_id == departmentId && !it.is_dissolved }
                ?: newChat(Chat.Type.GROUP, departmentChatName, emptyList()).also { it.department_id = departmentId; it.description = departmentChatDescription }
            addMembers(pb, chatChatterIds)
            changed(pb)
        }

    /**
     * Requires membership. lastPosition is an exclusive cursor; null or non-numeric text starts
     * from the newest message.
     */
    override fun fetchChatTab(chatId: String?, lastPosition: String?, maxPosition: Int, callback: IGetDataCallback<GalleryRouter>?) = answer(callback) {
        member(chatId)
        val before = lastPosition?.toIntOrNull() ?: Int.MAX_VALUE
        val older = messages(chatId).filter { it.position < before }
        // Takes the newest page of the older messages, kept in ascending order. With positions 1
        // to 50, no cursor and maxPosition 0, the page is 31 to 50, the next cursor is "31" and
        // more is true.
        val page = older.takeLast(if (maxPosition > 0) maxPosition else PAGE_SIZE)
        GalleryRouter(page.map(MessageParser::parse), page.firstOrNull()?.position?.toString(), page.size < older.size)
    }

    /**
     * Unknown chats give false instead of an error, as do dissolved, frozen, or non-member chats.
     */
    override fun checkChatAvailable(chatId: String?, callback: IGetDataCallback<Boolean>?) =
        answer(callback) { server.chats[chatId]?.let { !it.is_dissolved && !it.is_frozen && me in it.chatter_ids } ?: false }

    override fun getChatChatters(chatId: String?, fromScene: GetChatChattersRequest.FromScene?, cursor: String?, num: Int, forceRemote: Boolean, chatterType: Int, callback: IGetDataCallback<ChatChatterPage>?, condition: Int) =
        answer(callback) { page(chatId, cursor, num) }

    /**
     * The newest non-recalled local message wins, then the chat's stored last position, then -1
     * when neither exists.
     */
    override fun getChatLastPosition(chatId: String?) = messages(chatId).lastOrNull()?.position ?: client.local.chats[chatId]?.last_message_position ?: -1

    override fun getLastMessage(chatId: String?): Message? = messages(chatId).lastOrNull()?.let(MessageParser::parse)

    /**
     * A chatter the server no longer has is removed locally instead of being kept stale.
     */
    override fun refreshChatters(ids1: List<String>?, ids2: List<String>?) {
        (ids1.orEmpty() + ids2.orEmpty()).forEach { id -> server.chatters[id]?.let { client.local.chatters[id] = it } ?: client.local.chatters.remove(id) }
    }

    /**
     * Unknown ids are skipped; dissolved chats are still synced and returned.
     */
    override fun syncGetChatsByIds(chatIds: List<String>): Map<String, Chat> = chatIds.mapNotNull { server.chats[it]?.let(::sync) }.associateBy { it.id }

    /**
     * Needs a live chat but not membership.
     */
    override fun isChatBlocked(chatId: String?, callback: IGetDataCallback<Boolean>?) = answer(callback) { remote(chatId).is_frozen }

    override fun recallGroupChatters(entities: List<GroupRecallEntity>, extra: String?, callback: IGetDataCallback<List<GroupRecallEntity>>?) = answer(callback) {
        // Returns the entities whose chatter was removed; non-members and the owner are filtered
        // out. A manager check failure on any entity fails the whole call after earlier removals
        // were already applied.
        entities.filter { entity ->
            val pb = manager(entity.chatId)
            (entity.chatterId in pb.chatter_ids && entity.chatterId != pb.owner_id).also { if (it) removeMembers(pb, listOf(entity.chatterId)); changed(pb) }
        }
    }

    /**
     * Empty or null types mean every resource type. IMAGE maps to image messages and every other
     * type to media.
     */
    override fun getChatImageHistory(chatId: String?, startImageSetId: String?, loadDirection: ImageHistoryResponse.Direction?, types: List<ImageHistoryResponse.ResourceType>?, count: Int): ImageHistoryResponse {
        val wanted = types.orEmpty().ifEmpty { ImageHistoryResponse.ResourceType.values().toList() }.map { if (it == ImageHistoryResponse.ResourceType.IMAGE) Message.Type.IMAGE else Message.Type.MEDIA }
        val images = messages(chatId).filter { Message.Type.values()[it.type] in wanted }
        // Indexes in ascending position order; an unknown start id gives -1.
        val start = images.indexOfFirst { it.id == startImageSetId }
        val range = when {
            // With no start, the newest count images are returned.
            start < 0 -> images.takeLast(count)
            // BEFORE returns up to count images just before the start. With 10 images, start index
            // 5 and count 3, it returns indices 2 to 4.
            loadDirection == ImageHistoryResponse.Direction.BEFORE -> images.subList(maxOf(0, start - count), start)
            else -> images.drop(start + 1).take(count)
        }
        // For AFTER, more means images remain after the range; otherwise it means an image comes
        // before the range. In the example above, index 2 is greater than 0, so more is true.
        val more = if (loadDirection == ImageHistoryResponse.Direction.AFTER) start + 1 + range.size < images.size else range.isNotEmpty() && images.indexOf(range.first()) > 0
        return ImageHistoryResponse(range.map(MessageParser::parse), more)
    }

    companion object {
        /**
         * Codes carried by the ErrorResult that fail throws.
         */
        const val NOT_FOUND = 4004
        const val NO_PERMISSION = 4003
        const val INVALID_TOKEN = 4010
        const val NEED_APPLY = 4011
        /** Roles that setChatMemberRoles gives: a plain member, an admin, or out of the chat. */
        const val ROLE_MEMBER = 0
        const val ROLE_REMOVED = 1
        const val ROLE_ADMIN = 2
        /**
         * Reported as the member limit by getChatLimitInfo.
         */
        const val MAX_MEMBERS = 5000
        /**
         * Default page size for member pages, file lists and message tabs when no positive size is
         * given.
         */
        private const val PAGE_SIZE = 20
        /**
         * Milliseconds in a day, 86,400,000, as a Long, so multiplying by days stays in Long.
         */
        private const val DAY = 24 * 3600 * 1000L
        /**
         * Message types that fetchChatExtraInfo lists as files.
         */
        private val FILE_TYPES = setOf(Message.Type.FILE, Message.Type.IMAGE, Message.Type.MEDIA)
    }
}
