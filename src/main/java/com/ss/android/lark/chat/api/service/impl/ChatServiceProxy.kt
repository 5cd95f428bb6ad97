/*
 * Exposes the chat service API through a user-scoped object that forwards each chat operation to
 * an IChatService resolved for a user scope. At construction the holder is filled, unless one is
 * passed in, with the service ServiceLocator resolves for the scope of the current user session,
 * or of UserSessions.empty() when there is none; chatService then reads that holder once. Each
 * interface method passes its arguments unchanged and in the same order to chatService and returns
 * its result as is, so nullability, errors and callback timing are all decided by the delegate.
 * onUserChanged resolves a service for the new user's session and stores it in the holder.
 */
package com.ss.android.lark.chat.api.service.impl

import android.content.Context
import chatdata.CalcScrollPosConf
import chatdata.ChatChatterPage
import chatdata.GalleryRouter
import chatdata.IconAdapterHost
import com.bytedance.lark.pb.im.v1.GetChatChattersRequest
import com.bytedance.lark.pb.im.v1.GetChatLimitInfoResponse
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.biz.im.api.ChatQRCodeInfoResponse
import com.ss.android.lark.biz.im.api.ImageHistoryResponse
import com.ss.android.lark.biz.im.api.ProfileSource
import com.ss.android.lark.chat.api.service.IChatService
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
import com.ss.android.lark.chat.export.entity.chat.OpenChat
import com.ss.android.lark.dto.chat.ChatLinkInfoResponse
import com.ss.android.lark.dto.chat.ChatLinkTokenResponse
import com.ss.android.lark.dto.chat.ChatQRCodeTokenResponse
import com.ss.android.lark.dto.group.GroupRecallEntity
import com.ss.android.lark.log.Log
import com.ss.android.lark.passportc.api.PassportApi
import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.passportc.convention.ServiceInstanceHolder
import com.ss.android.lark.passportc.internal.UserScopeAccessor
import com.ss.android.lark.widget.richtext.RichText
import reporting.ErrorReporter
import servicelocator.ServiceLocator
import usercontext.UserContext
import userscope.UserScopedService

/**
 * passport goes to the UserScopedService superclass and, in the default argument, supplies the
 * current session; accessor maps a session to the scope handed to ServiceLocator. The default may
 * use passport and accessor because Kotlin evaluates a parameter's default after the parameters
 * before it. A caller that passes its own instanceHolder skips the lookup at construction.
 */
public class ChatServiceProxy(
        passport: PassportApi,
        private val accessor: UserScopeAccessor,
        private val instanceHolder: ServiceInstanceHolder<IChatService> =
                ServiceInstanceHolder(ServiceLocator.resolve(
                        accessor.scopeOf(passport.currentUserSession() ?: UserSessions.empty())
                        , IChatService::class.java)
                        , IChatService::class.java)
) : UserScopedService(passport), IChatService {
    companion object {
        /**
         * Log tag; the only log call that uses it is in onUserChanged.
         */
        private const val TAG = "ChatServiceProxy"
    }

    /**
     * Taken from instanceHolder.current() once, while the object is built; every forwarding method
     * below calls this field, not the holder.
     */
    private val chatService: IChatService = instanceHolder.current()

    override fun joinGroupViaLink(token: String?, callback: IGetDataCallback<Chat>?) {
        // The Chat, or a failure, reaches the caller only through callback; returning here just
        // passes on the delegate's Unit.
        return chatService.joinGroupViaLink(token, callback)
    }

    override fun joinGroupViaQRCode(chatId: String?, inviterId: String?, token: String?, callback: IGetDataCallback<Chat>?) {
        return chatService.joinGroupViaQRCode(chatId, inviterId, token, callback)
    }

    override fun getChatLastPosition(chatid: String?): Int {
        // Synchronous: the Int comes straight from the delegate, with no default or range applied
        // here, and a null chatid is forwarded too.
        return chatService.getChatLastPosition(chatid)
    }

    override fun getLocalChats(chatIds: MutableList<String>?): MutableMap<String, Chat>? {
        // A null ID list and a null result map are both passed through untouched; the proxy
        // neither reads nor changes the map.
        return chatService.getLocalChats(chatIds)
    }

    override fun getLastMessage(chatId: String?): Message? {
        return chatService.getLastMessage(chatId)
    }

    override fun putP2PChats(chatterIds: MutableList<String>?, uiCallBack: IGetDataCallback<Map<String, out OpenChat>>?) {
        // Written as a statement instead of return; the method returns Unit either way.
        chatService.putP2PChats(chatterIds,uiCallBack)
    }

    override fun getLocalChatSetting(chatId: String?): ChatSetting? {
        return chatService.getLocalChatSetting(chatId)
    }





    override fun fetchChatAvatar(context: Context?, chatId: String?, callback: IGetDataCallback<AvatarMeta>?) {
        // context may be null and is handed on; the proxy keeps no reference to it.
        return chatService.fetchChatAvatar(context, chatId, callback)
    }
    override fun updateAvatar(chatId: String?, avatarKey: String?, callback: IGetDataCallback<Chat>?) {
        // Any updated Chat arrives only via callback; nothing is stored in the proxy.
        chatService.updateAvatar(chatId,avatarKey,callback)
    }

    override fun getP2pChatByChatterId(chatterId: String?): Chat? {
        // Synchronous lookup returning Chat or null; compare getP2pChatCreatedByChatterId, which
        // answers through a callback.
        return chatService.getP2pChatByChatterId(chatterId)
    }

    /**
     * The callback type is non-null here, so Kotlin callers must supply one; the delegate gets it
     * unchanged.
     */
    override fun getP2pChatCreatedByChatterId(chatterId: String?, callback: IGetDataCallback<Chat>) {
        return chatService.getP2pChatCreatedByChatterId(chatterId, callback)
    }

    override fun getChatImageHistory(chatId: String?, messageId: String?, direction: ImageHistoryResponse.Direction?, resourceTypeList: MutableList<ImageHistoryResponse.ResourceType>?, count: Int): ImageHistoryResponse? {
        // count goes to the delegate as given; no bounds check happens here, so zero or negative
        // values reach it.
        return chatService.getChatImageHistory(chatId, messageId, direction, resourceTypeList, count)
    }


    override fun inviteChatMembers(groupId: String?, chaterIds: Iterable<String>?, callback: IGetDataCallback<Chat>?) {
        // chaterIds is an Iterable that the proxy hands over as the caller's own object, without
        // iterating it.
        return chatService.inviteChatMembers(groupId, chaterIds, callback)
    }


    override fun filterGroupChatter(chatId: String?, chatterIds: MutableList<String>?, callBack: IGetDataCallback<MutableMap<String, Boolean>>?) {
        return chatService.filterGroupChatter(chatId, chatterIds, callBack)
    }

    override fun applyJoinChatWithExtras(chatId: String?, ways: AddChatChatterApply.Ways?, chatterIds: MutableList<String>?, reason: String?, inviterId: String?, joinToken: String?, eventId: String?, teamId: Long?, callback: IGetDataCallback<Boolean>?) {
        // Takes applyJoinChat's parameters plus eventId and teamId; teamId is a nullable Long, so
        // null is forwarded as a valid value.
        return chatService.applyJoinChatWithExtras(chatId, ways, chatterIds, reason, inviterId, joinToken, eventId, teamId, callback)
    }


    override fun fetchChatQRCodeToken(chatId: String?, expireDay: Int, isUnLimited: Boolean, callback: IGetDataCallback<ChatQRCodeTokenResponse>?) {
        // expireDay and isUnLimited are forwarded as given; how they combine is decided by the
        // delegate.
        return chatService.fetchChatQRCodeToken(chatId, expireDay, isUnLimited, callback)
    }

    override fun fetchChatQRCodeInfo(token: String?, callback: IGetDataCallback<ChatQRCodeInfoResponse>?) {
        return chatService.fetchChatQRCodeInfo(token, callback)
    }

    override fun getOtherP2PChatterId(thisChat: Chat?): String? {
        return chatService.getOtherP2PChatterId(thisChat)
    }

    override fun fetchChatLinkInfo(token: String?, callback: IGetDataCallback<ChatLinkInfoResponse>) {
        // callback is non-null in this signature, unlike fetchChatQRCodeInfo's.
        return chatService.fetchChatLinkInfo(token, callback)
    }

    override fun updateChatChatters(chatId: String?, toAddUserIds: MutableList<String>?, toDelUserIds: MutableList<String>?, callback: IGetDataCallback<Boolean>?) {
        // Additions and removals travel in one call; a null or empty list is passed on as is.
        return chatService.updateChatChatters(chatId, toAddUserIds, toDelUserIds, callback)
    }

    override fun getChatById(chatId: String?): Chat? {
        // Synchronous overload; the next overload delivers a Chat through a callback instead.
        return chatService.getChatById(chatId)
    }

    override fun getChatById(chatId: String?, callback: IGetDataCallback<Chat>?) {
        return chatService.getChatById(chatId, callback)
    }

    override fun getChatChatters(chatId: String, callback: IGetDataCallback<MutableList<ChatChatter>>?) {
        // chatId is non-null here, so Kotlin rejects a null ID at the call site before the
        // delegate is reached.
        return chatService.getChatChatters(chatId, callback)
    }


    override fun getChatChatters(chatId: String, scene: GetChatChattersRequest.FromScene, cursor: String?, limit: Int, userFullData: Boolean, condition: Int, callback: IGetDataCallback<ChatChatterPage>?, offset: Int) {
        // limit, condition and offset are all Int, so swapping their positions would still
        // compile; keep them aligned with the delegate's order, with offset last after callback.
        return chatService.getChatChatters(chatId, scene, cursor, limit, userFullData, condition, callback, offset)
    }



    override fun getChatChattersSync(chatId: String, scene: GetChatChattersRequest.FromScene, cursor: String?, limit: Int, condition: Int, fromServer: Boolean, offset: Int): ChatChatterPage? {
        // Blocking counterpart of the paged overload: no userFullData or callback, an added
        // fromServer flag, and the page or null returned directly.
        return chatService.getChatChattersSync(chatId, scene, cursor, limit, condition, fromServer, offset)
    }


    override fun updateJoinNeedApply(chatId: String?, needApply: Boolean, callback: IGetDataCallback<Chat>?) {
        return chatService.updateJoinNeedApply(chatId, needApply, callback)
    }

    override fun recallGroupChatters(entities: MutableList<GroupRecallEntity>?, chatId: String?, callback: IGetDataCallback<MutableList<GroupRecallEntity>>?) {
        return chatService.recallGroupChatters(entities, chatId, callback)
    }


    override fun getChatByIdFromNet(chatId: String?): Chat? {
        // Returns the delegate's Chat or null directly; any blocking happens inside the delegate,
        // not the proxy.
        return chatService.getChatByIdFromNet(chatId)
    }

    override fun getChatMembers(chatId: String?, callback: IGetDataCallback<MutableList<Chatter>>?) {
        return chatService.getChatMembers(chatId, callback)
    }

    /**
     * ownerId may be null and is passed through as is.
     */
    override fun syncGetP2pChatCreatedByChatterId(ownerId: String?, chatterId: String?): Chat? {
        return chatService.syncGetP2pChatCreatedByChatterId(ownerId, chatterId)
    }

    override fun updateChatPostPermission(chatId: String, postType: Chat.PostType, addChatters: MutableList<String>?, deleteChatters: MutableList<String>?, callback: IGetDataCallback<Boolean>?) {
        // chatId and postType are non-null; the add and delete chatter lists may be null.
        return chatService.updateChatPostPermission(chatId, postType, addChatters, deleteChatters, callback)
    }

    override fun getChatChatterPageSync(chatId: String, cursor: String?, limit: Int, fromServer: Boolean, offset: Int): ChatChatterPage? {
        // Like getChatChattersSync without scene or condition; limit and offset are both Int and
        // must stay in this order.
        return chatService.getChatChatterPageSync(chatId, cursor, limit, fromServer, offset)
    }

    override fun updateChatPermissions(chatId: String?, enable: Boolean, addMemberPermission: Chat.AddMemberPermission?, shareCardPermission: Chat.ShareCardPermission?, callback: IGetDataCallback<Chat>?) {
        // enable and both permission values travel together; null permissions reach the delegate
        // unchanged.
        return chatService.updateChatPermissions(chatId, enable, addMemberPermission, shareCardPermission, callback)
    }

    override fun updateChatAnnouncement(chatId: String?, strAnnouncement: String?, cancelableGetDataCallback: IGetDataCallback<Chat>?) {
        // The callback is a plain IGetDataCallback whatever its parameter name; the proxy adds no
        // cancel handling of its own.
        return chatService.updateChatAnnouncement(chatId, strAnnouncement, cancelableGetDataCallback)
    }

    override fun updateChatDescription(chatId: String?, strDesc: String?, cancelableGetDataCallback: IGetDataCallback<Chat>?) {
        return chatService.updateChatDescription(chatId, strDesc, cancelableGetDataCallback)
    }

    override fun updateChatName(chatId: String?, strChatName: String?, callback: IGetDataCallback<Chat>?) {
        return chatService.updateChatName(chatId, strChatName, callback)
    }

    override fun fetchChatByProfile(isSecret: Boolean, isPrivateMode: Boolean, chatterId: String?, profileSource: ProfileSource?, callback: IGetDataCallback<Chat>?) {
        return chatService.fetchChatByProfile(isSecret, isPrivateMode, chatterId, profileSource, callback)
    }

    override fun createChatWithMembers(teamId: Long, groupId: String?, ids: MutableList<String>?, callback: IGetDataCallback<Chat>?) {
        // teamId is a non-null Long here, unlike in applyJoinChatWithExtras, so callers must
        // always choose a value.
        return chatService.createChatWithMembers(teamId, groupId, ids, callback)
    }

    override fun addChatMembersWithReason(teamId: Long, chatId: String?, chatterIds: MutableList<String>?, reason: String?, callback: IGetDataCallback<Boolean>?) {
        return chatService.addChatMembersWithReason(teamId, chatId, chatterIds, reason, callback)
    }

    override fun putDepartmentGroupChat(departmentId: String?, chatterIds: MutableList<String>?, groupDes: String?, iconKey: String?, callback: IGetDataCallback<Chat>?) {
        // All five arguments are forwarded in order; iconKey and groupDes may be null.
        return chatService.putDepartmentGroupChat(departmentId, chatterIds, groupDes, iconKey, callback)
    }

    override fun fetchChatTab(chatId: String?, cursor: String?, count: Int, callback: IGetDataCallback<GalleryRouter>?) {
        // cursor and count are forwarded untouched; paging state lives with the caller and the
        // delegate, not here.
        return chatService.fetchChatTab(chatId, cursor, count, callback)
    }

    override fun fetchChatLinkToken(chatId: String?, expireDays: Int, isUnLimited: Boolean, callback: IGetDataCallback<ChatLinkTokenResponse>?) {
        return chatService.fetchChatLinkToken(chatId, expireDays, isUnLimited, callback)
    }

    override fun updateChatOwner(chatId: String?, ownerId: String?, cancelableGetDataCallback: IGetDataCallback<Chat>?) {
        return chatService.updateChatOwner(chatId, ownerId, cancelableGetDataCallback)
    }

    override fun fetchChatExtraInfo(chatId: String?, cursor: String?, count: Int, callback: IGetDataCallback<IconAdapterHost>?) {
        return chatService.fetchChatExtraInfo(chatId, cursor, count, callback)
    }

    override fun getChatLimitInfo(chatId: String): GetChatLimitInfoResponse? {
        // Non-null chatId; the response or null comes back exactly as the delegate returns it.
        return chatService.getChatLimitInfo(chatId)
    }

    override fun getLocalChatDetail(chatId: String): ChatDetail? {
        // Synchronous read of the local ChatDetail; null is returned as the delegate gives it.
        return chatService.getLocalChatDetail(chatId)
    }
    override fun refreshChatters(subscribeChatIds: MutableList<String>?, unSubscribeChatIds: MutableList<String>?) {
        // No callback and no return value, so callers get no completion signal through the proxy.
        chatService.refreshChatters(subscribeChatIds,unSubscribeChatIds)
    }

    override fun updateChatShareStatus(token: MutableList<String>?, status: ChatShareInfo.ShareStatus?, callback: IGetDataCallback<Boolean>?) {
        // A single status is applied to the whole token list in one call.
        return chatService.updateChatShareStatus(token, status, callback)
    }

    override fun checkChatAvailable(chatId: String?, callback: IGetDataCallback<Boolean>?) {
        return chatService.checkChatAvailable(chatId,callback)
    }


    override fun updateTopNoticePermission(chatId: String?, topNoticePermissionSetting: Chat.TopNoticePermissionSetting?, callback: IGetDataCallback<Chat>?) {
        return chatService.updateTopNoticePermission(chatId,topNoticePermissionSetting,callback)
    }


    override fun syncGetChatsByIds(chatIds: MutableList<String>?): MutableMap<String, Chat>? {
        // Same signature shape as getLocalChats; the proxy neither merges nor chooses between the
        // two, each goes to its own delegate method.
        return chatService.syncGetChatsByIds(chatIds)
    }

    override fun getLocalChat(chatId: String?): Chat? {
        return chatService.getLocalChat(chatId)
    }


    override fun checkLoginUserExistedInLocalChat(chat: Chat?): Boolean {
        // The Boolean comes straight from the delegate; a null chat is forwarded rather than
        // answered false here.
        return chatService.checkLoginUserExistedInLocalChat(chat)
    }

    override fun checkSelfInChat(chatIdList: MutableList<String>?, callback: IGetDataCallback<Boolean>?) {
        // The whole ID list goes in one call, and one Boolean comes back through callback.
        return chatService.checkSelfInChat(chatIdList, callback)
    }

    override fun updateChatApplyStatus(chatId: String?, inviteeId: String?, status: AddChatChatterApply.Status?, callback: IGetDataCallback<Boolean>?) {
        // inviteeId and status are forwarded as given, including null.
        return chatService.updateChatApplyStatus(chatId, inviteeId, status, callback)
    }

    override fun applyJoinChat(chatId: String?, ways: AddChatChatterApply.Ways?, chatterIds: MutableList<String>?, reason: String?, inviterId: String?, joinToken: String?, callback: IGetDataCallback<Boolean>?) {
        // Same inputs as applyJoinChatWithExtras minus eventId and teamId.
        return chatService.applyJoinChat(chatId, ways, chatterIds, reason, inviterId, joinToken, callback)
    }

    override fun getChatShareInfo(chatId: String?, key: String?, requestID: String?, isFromServer: Boolean): CalcScrollPosConf? {
        // Synchronous twin of fetchChatShareInfo with the same four inputs, returning the result
        // or null directly.
        return chatService.getChatShareInfo(chatId, key, requestID, isFromServer)
    }

    override fun fetchChatShareInfo(chatId: String?, key: String?, requestID: String?, isFromServer: Boolean, callback: IGetDataCallback<CalcScrollPosConf>?) {
        // Callback twin of getChatShareInfo; the result arrives only through callback.
        return chatService.fetchChatShareInfo(chatId, key, requestID, isFromServer, callback)
    }

    override fun updateChatPinPermission(chatId: String?, chatPinPermissionSetting: Chat.ChatPinPermissionSetting?, callback: IGetDataCallback<Chat>?) {
        return chatService.updateChatPinPermission(chatId,chatPinPermissionSetting,callback)
    }

    override fun updateChatInfo(chatId: String?, avatarKey: String?, avatarMeta: AvatarMeta?, richText: RichText?, callback: IGetDataCallback<Chat>?) {
        // avatarKey, avatarMeta and richText are all optional and forwarded together in one call.
        return chatService.updateChatInfo(chatId, avatarKey, avatarMeta, richText, callback)
    }

    // Rebinds the holder to the chat service of the new user's session.
    override fun onUserChanged(fromUser: UserContext?, toUser: UserContext?) {
        // Runs before the lookup below, so the report is sent even if the lookup throws.
        ErrorReporter.report("modules/biz/im/open-im/im-sdk-service/", "ChatServiceProxy", "20")

        Log.i(TAG, "preparing IChatService")
        // Only the holder is updated and fromUser is not read; a null toUser or a missing session
        // falls back to UserSessions.empty(), as the constructor's default does.
        instanceHolder.update(
                ServiceLocator.resolve(
                        accessor.scopeOf(toUser?.userSession() ?: UserSessions.empty())
                        , IChatService::class.java))
    }

    override fun updateChatTabPermission(chatId: String?, chatTabPermissionSetting: Chat.ChatTabPermissionSetting?, callback: IGetDataCallback<Chat>?) {
        // The setting, including null, reaches the delegate unchanged.
        return chatService.updateChatTabPermission(chatId,chatTabPermissionSetting, callback)
    }

    /**
     * From here the overrides use expression bodies, so each return type is inferred from the
     * delegate call and must match the interface declaration to compile.
     */
    override fun createChat(byName: String?, description: String?, chatterIds: Iterable<String>?, callback: IGetDataCallback<Chat>?) =
        chatService.createChat(byName, description, chatterIds, callback)

    override fun updateChatTopic(chatId: String?, topic: String?, callback: IGetDataCallback<Chat>?) = chatService.updateChatTopic(chatId, topic, callback)

    override fun updateChatNickname(chatId: String?, nickname: String?, callback: IGetDataCallback<Chat>?) = chatService.updateChatNickname(chatId, nickname, callback)

    override fun updateChatProperty(chatId: String?, value: String?, callback: IGetDataCallback<Chat>?) = chatService.updateChatProperty(chatId, value, callback)

    override fun removeChatMembers(id: String?, chatterId: String?, removeIds: MutableList<String>?, callback: IGetDataCallback<Chat>?) =
        chatService.removeChatMembers(id, chatterId, removeIds, callback)

    /**
     * bSync is only forwarded; the proxy adds no threading of its own.
     */
    override fun fetchChat(chatId: String?, bSync: Boolean, callback: IGetDataCallback<Chat>?) = chatService.fetchChat(chatId, bSync, callback)

    /**
     * Shares pageToken, upOrDown and a trailing maxPosition after callback with the next two
     * methods; only this one and the scene variant take count.
     */
    override fun loadChatChatterDetails(chatId: String?, pageToken: String?, upOrDown: Boolean, count: Int, callback: IGetDataCallback<ChatChatterPage>?, maxPosition: Int) =
        chatService.loadChatChatterDetails(chatId, pageToken, upOrDown, count, callback, maxPosition)

    /**
     * Adds fromScene between upOrDown and count; otherwise the same argument order as
     * loadChatChatterDetails.
     */
    override fun loadChatChatterDetailsByScene(chatId: String?, pageToken: String?, upOrDown: Boolean, fromScene: GetChatChattersRequest.FromScene?, count: Int, callback: IGetDataCallback<ChatChatterPage>?, maxPosition: Int) =
        chatService.loadChatChatterDetailsByScene(chatId, pageToken, upOrDown, fromScene, count, callback, maxPosition)

    /**
     * Takes no count, unlike the two methods above.
     */
    override fun loadChatChatterPage(chatId: String?, pageToken: String?, upOrDown: Boolean, callback: IGetDataCallback<ChatChatterPage>?, maxPosition: Int) =
        chatService.loadChatChatterPage(chatId, pageToken, upOrDown, callback, maxPosition)

    /**
     * role is a plain Int applied to every ID in offerIds by the delegate's own rules; the proxy
     * does not check it.
     */
    override fun setChatMemberRoles(id: String?, offerIds: Iterable<String>?, role: Int, callback: IGetDataCallback<Chat>?) = chatService.setChatMemberRoles(id, offerIds, role, callback)

    override fun getLocalChatMeta(chatId: String?): ChatMeta? = chatService.getLocalChatMeta(chatId)

    /**
     * Same sync-flag and callback shape as fetchChat, but yields a ChatSetting.
     */
    override fun fetchChatSetting(id: String?, bSync: Boolean, callback: IGetDataCallback<ChatSetting>?) = chatService.fetchChatSetting(id, bSync, callback)

    /**
     * The callback is typed on Void, so success carries no useful value, only the completion
     * signal.
     */
    override fun clearChatData(chatId: String?, type: Int, scene: Int, callback: IGetDataCallback<Void>?) = chatService.clearChatData(chatId, type, scene, callback)

    /**
     * Same shape as applyJoinChat without joinToken.
     */
    override fun requestChatChatterJoin(chatId: String?, way: AddChatChatterApply.Ways?, chatIds: MutableList<String>?, reason: String?, inviter: String?, callback: IGetDataCallback<Boolean>?) =
        chatService.requestChatChatterJoin(chatId, way, chatIds, reason, inviter, callback)

    /**
     * avatarKey, both iterables and count are forwarded in this order; neither iterable is read
     * here.
     */
    override fun mergeChats(avatarKey: String?, iconMetaEntities: Iterable<String>?, entities: Iterable<PickChatEntity>?, count: Int, callback: IGetDataCallback<Chat>?) =
        chatService.mergeChats(avatarKey, iconMetaEntities, entities, count, callback)

    /**
     * The picked entities list is passed on as the caller's own object.
     */
    override fun createChatFromPickedChats(newChatName: String?, pickChatResults: MutableList<PickChatEntity>?, callback: IGetDataCallback<Chat>?) =
        chatService.createChatFromPickedChats(newChatName, pickChatResults, callback)

    /**
     * tabId comes before chatId here, unlike most methods; both are String?, so a swap would still
     * compile.
     */
    override fun fetchChatTabInfo(tabId: String?, chatId: String?, callback: IGetDataCallback<ChatTabInfo>?) = chatService.fetchChatTabInfo(tabId, chatId, callback)

    /**
     * Outcome is a Boolean delivered through callback.
     */
    override fun dismissChat(chatId: String?, callback: IGetDataCallback<Boolean>?) = chatService.dismissChat(chatId, callback)

    /**
     * Like dismissChat, the Boolean answer comes only through callback.
     */
    override fun isChatBlocked(chatId: String?, callback: IGetDataCallback<Boolean>?) = chatService.isChatBlocked(chatId, callback)
}
