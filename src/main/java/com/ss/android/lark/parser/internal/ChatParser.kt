/*
 * Maps the native core's chat and chatter messages to the app's entities. Every enum field is
 * taken with `values()[n]`, so each number must be a valid index into that enum or the call
 * throws. The login user's id sets membership, admin rights, posting rights and a P2P chat's other
 * member; without it, the user is neither member nor admin and cannot post.
 */
package com.ss.android.lark.parser.internal

import com.ss.android.lark.chat.api.IChatParser
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.ChatChatter
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.bytedance.lark.pb.basic.v1.Chat as PbChat
import com.bytedance.lark.pb.basic.v1.Chatter as PbChatter

/**
 * Turns the native core's chats and chatters into the app's; the login user's id, when given,
 * sets the user's membership and role, and the other member of a P2P chat.
 */
object ChatParser : IChatParser {
    @JvmStatic
    @JvmOverloads
    fun parse(pb: PbChat?, loginUserId: String? = null): Chat? = pb?.let {
        // The message's type number is used as the enum's index.
        Chat(it.id, Chat.Type.values()[it.type]).apply {
            chatMode = Chat.ChatMode.values()[it.chat_mode]
            name = it.name
            description = it.description
            topic = it.topic
            announcement = it.announcement
            avatarKey = it.avatar_key
            backgroundKey = it.background_key
            ownerId = it.owner_id
            // Counted from the listed chatter ids, not read from a count field.
            userCount = it.chatter_ids.size
            createTime = it.create_time
            lastMessagePosition = it.last_message_position
            postType = Chat.PostType.values()[it.post_type]
            addMemberPermission = Chat.AddMemberPermission.values()[it.add_member_permission]
            shareCardPermission = Chat.ShareCardPermission.values()[it.share_card_permission]
            topNoticePermission = Chat.TopNoticePermissionSetting.values()[it.top_notice_permission]
            chatPinPermission = Chat.ChatPinPermissionSetting.values()[it.pin_permission]
            chatTabPermission = Chat.ChatTabPermissionSetting.values()[it.tab_permission]
            joinNeedApply = it.join_need_apply
            frozen = it.is_frozen
            dissolved = it.is_dissolved
            // With a null login user id this is false.
            member = loginUserId in it.chatter_ids
            // The owner counts as an admin even when not listed in `admin_ids`.
            admin = loginUserId == it.owner_id || loginUserId in it.admin_ids
            postWhiteList = it.post_white_list.toList()
            // `&&` binds before `||`, so a white list needs the user on it. For example, a member
            // who is not an admin in a WHITE_LIST chat can post only if listed; a non-member never
            // can.
            canPost = member && (admin || postType == Chat.PostType.ANYONE || postType == Chat.PostType.WHITE_LIST && loginUserId in it.post_white_list)
            // The first id that is not the login user; with no login user id, this is simply the
            // first id.
            if (isP2PChat) p2pChatterId = it.chatter_ids.firstOrNull { id -> id != loginUserId }
        }
    }

    @JvmStatic
    fun parseAnnouncementContent(pb: PbChat.Announcement): String? = pb.content

    @JvmStatic
    fun parseChatter(pb: PbChatter): Chatter = fill(Chatter(pb.id, pb.name), pb)

    /** The chatter as a member of the chat, with its role and nickname there. */
    @JvmStatic
    fun parseChatChatter(pb: PbChatter, chat: PbChat): ChatChatter = fill(ChatChatter(pb.id, pb.name, chat.id), pb).apply {
        // The owner check comes first, so an owner who is also listed as an admin gets `OWNER`.
        role = when (pb.id) {
            chat.owner_id -> ChatChatter.Role.OWNER
            in chat.admin_ids -> ChatChatter.Role.ADMIN
            else -> ChatChatter.Role.MEMBER
        }
        // Null when the chat holds no nickname for this chatter.
        nickname = chat.nicknames[pb.id]
    }

    /**
     * Generic so that both `Chatter` and `ChatChatter` come back as their own type after filling.
     */
    private fun <T : Chatter> fill(chatter: T, pb: PbChatter) = chatter.apply {
        namePinyin = pb.name_pinyin
        type = Chatter.ChatterType.values()[pb.type]
        avatarKey = pb.avatar_key
        tenantId = pb.tenant_id
        alias = pb.alias
    }
}
