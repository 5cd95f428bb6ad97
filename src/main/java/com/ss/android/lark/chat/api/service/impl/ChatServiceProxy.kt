package com.ss.android.lark.chat.api.service.impl

import android.content.Context
import chatquery.CalcScrollPosConf
import chatquery.ChatChattersResult
import chatquery.ChatHistoryPage
import chatquery.GalleryRouter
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
import com.ss.android.lark.chat.entity.chat.ChatInfo
import com.ss.android.lark.chat.entity.chat.ChatPage
import com.ss.android.lark.chat.entity.chat.ChatSetting
import com.ss.android.lark.chat.entity.chat.ChatShareInfo
import com.ss.android.lark.chat.entity.chat.ChatSummary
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
 * Implements IChatService by forwarding each call, with the same arguments, to one IChatService
 * resolved from ServiceLocator for a user scope. The default holder resolves that instance when
 * the proxy is built. It uses the current session, or UserSessions.empty() when there is none, so
 * construction does not need a signed-in user. Arguments, nulls and callbacks reach the delegate
 * unchanged, and this class adds no checks, caching or threading of its own.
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
        private const val TAG = "ChatServiceProxy"
    }

    /**
     * Read from the holder once, during construction. Every override below calls through this
     * field.
     */
    private val chatService: IChatService = instanceHolder.current()

    override fun joinGroupViaLink(token: String?, callback: IGetDataCallback<Chat>?) {
        return chatService.joinGroupViaLink(token, callback)
    }

    override fun joinGroupViaQRCode(chatId: String?, inviterId: String?, token: String?, callback: IGetDataCallback<Chat>?) {
        return chatService.joinGroupViaQRCode(chatId, inviterId, token, callback)
    }

    /**
     * The returned position comes straight from the delegate. No default or range is applied here.
     */
    override fun getChatLastPosition(chatid: String?): Int {
        return chatService.getChatLastPosition(chatid)
    }

    override fun getLocalChats(chatIds: MutableList<String>?): MutableMap<String, Chat>? {
        return chatService.getLocalChats(chatIds)
    }

    override fun getLastMessage(chatId: String?): Message? {
        return chatService.getLastMessage(chatId)
    }

    override fun putP2PChats(chatterIds: MutableList<String>?, uiCallBack: IGetDataCallback<Map<String, OpenChat>>?) {
        chatService.putP2PChats(chatterIds,uiCallBack)
    }

    override fun getLocalChatSetting(chatId: String?): ChatSetting? {
        return chatService.getLocalChatSetting(chatId)
    }

    override fun addChattersAndEntitiesToGroup(groupId: String?, chaterIds: Iterable<String>?, entities: Iterable<PickChatEntity>?, fromSource: Int, callback: IGetDataCallback<Chat>?) {
        chatService.addChattersAndEntitiesToGroup(groupId,chaterIds,entities,fromSource,callback)
    }

    override fun getChatSummary(chatId: String?): ChatSummary? {
        return chatService.getChatSummary(chatId)
    }

    override fun checkMessageStatus(messageId: String?, callback: IGetDataCallback<Boolean>?) {
        return chatService.checkMessageStatus(messageId, callback)
    }


    override fun getChatAvatarMeta(context: Context?, chatId: String?, callback: IGetDataCallback<AvatarMeta>?) {
        return chatService.getChatAvatarMeta(context, chatId, callback)
    }
    override fun updateAvatar(chatId: String?, avatarKey: String?, callback: IGetDataCallback<Chat>?) {
        chatService.updateAvatar(chatId,avatarKey,callback)
    }

    override fun getP2pChatByChatterId(chatterId: String?): Chat? {
        return chatService.getP2pChatByChatterId(chatterId)
    }

    /**
     * chatterId may be null but callback may not. A Java caller passing a null callback gets a
     * NullPointerException from Kotlin's parameter check before the delegate is reached.
     */
    override fun getP2pChatCreatedByChatterId(chatterId: String?, callback: IGetDataCallback<Chat>) {
        return chatService.getP2pChatCreatedByChatterId(chatterId, callback)
    }

    /**
     * count, direction and the resource type list are passed as given. Nothing here clamps count
     * or fills in a missing direction.
     */
    override fun getChatImageHistory(chatId: String?, messageId: String?, direction: ImageHistoryResponse.Direction?, resourceTypeList: MutableList<ImageHistoryResponse.ResourceType>?, count: Int): ImageHistoryResponse? {
        return chatService.getChatImageHistory(chatId, messageId, direction, resourceTypeList, count)
    }

    override fun changeGroupOwner(groupId: String?, newOwnerId: String?, chaterIds: Iterable<String>?, callback: IGetDataCallback<Chat>?) {
        return chatService.changeGroupOwner(groupId, newOwnerId, chaterIds, callback)
    }

    override fun addChattersToGroup(groupId: String?, chaterIds: Iterable<String>?, callback: IGetDataCallback<Chat>?) {
        return chatService.addChattersToGroup(groupId, chaterIds, callback)
    }

    override fun addChattersToGroupFromSource(groupId: String?, chaterIds: Iterable<String>?, fromSource: Int, callback: IGetDataCallback<Chat>?) {
        return chatService.addChattersToGroupFromSource(groupId, chaterIds, fromSource, callback)
    }

    override fun filterGroupChatter(chatId: String?, chatterIds: MutableList<String>?, callBack: IGetDataCallback<MutableMap<String, Boolean>>?) {
        return chatService.filterGroupChatter(chatId, chatterIds, callBack)
    }

    override fun applyAddChatChattersWithEvent(chatId: String?, ways: AddChatChatterApply.Ways?, chatterIds: MutableList<String>?, reason: String?, inviterId: String?, joinToken: String?, eventId: String?, teamId: Long?, callback: IGetDataCallback<Boolean>?) {
        return chatService.applyAddChatChattersWithEvent(chatId, ways, chatterIds, reason, inviterId, joinToken, eventId, teamId, callback)
    }

    override fun updateChatRemind(chatId: String?, isRemind: Boolean, callback: IGetDataCallback<ChatSetting>?) {
        return chatService.updateChatRemind(chatId, isRemind, callback)
    }

    /**
     * chatId, linkedUrl and chatterIds are non-null Kotlin parameters, so a null from Java fails
     * on entry with a NullPointerException. Only the callback may be null.
     */
    override fun addChattersByLinkedUrl(chatId: String, linkedUrl: String, chatterIds: MutableList<String>, callback: IGetDataCallback<Chat>?) {
        return chatService.addChattersByLinkedUrl(chatId, linkedUrl, chatterIds, callback)
    }

    /**
     * chatId, ways and chatterIds are non-null and checked on entry. reason, linkedPage and
     * callback may be null.
     */
    override fun applyAddChatChattersByLink(chatId: String, ways: AddChatChatterApply.Ways, chatterIds: MutableList<String>, reason: String?, linkedPage: String?, callback: IGetDataCallback<Boolean>?) {
        return chatService.applyAddChatChattersByLink(chatId, ways, chatterIds, reason, linkedPage, callback)
    }

    override fun getChatQRCodeToken(chatId: String?, expireDay: Int, isUnLimited: Boolean, callback: IGetDataCallback<ChatQRCodeTokenResponse>?) {
        return chatService.getChatQRCodeToken(chatId, expireDay, isUnLimited, callback)
    }

    override fun getChatQRCodeInfo(token: String?, callback: IGetDataCallback<ChatQRCodeInfoResponse>?) {
        return chatService.getChatQRCodeInfo(token, callback)
    }

    override fun getOtherP2PChatterId(thisChat: Chat?): String? {
        return chatService.getOtherP2PChatterId(thisChat)
    }

    /**
     * Unlike most methods here, the callback is non-null while the token may be null.
     */
    override fun getChatLinkInfo(token: String?, callback: IGetDataCallback<ChatLinkInfoResponse>) {
        return chatService.getChatLinkInfo(token, callback)
    }

    override fun updateChatMembers(chatId: String?, toAddUserIds: MutableList<String>?, toDelUserIds: MutableList<String>?, callback: IGetDataCallback<Boolean>?) {
        return chatService.updateChatMembers(chatId, toAddUserIds, toDelUserIds, callback)
    }

    /**
     * The synchronous overload returns the delegate's result directly, including null. The
     * overload below delivers its result through the callback instead.
     */
    override fun getChatById(chatId: String?): Chat? {
        return chatService.getChatById(chatId)
    }

    override fun getChatById(chatId: String?, callback: IGetDataCallback<Chat>?) {
        return chatService.getChatById(chatId, callback)
    }

    /**
     * The chatter loading and search methods from here through syncLoadChatChattersByCursor take
     * chatId as non-null. Cursor, limit, condition and offset are forwarded untouched.
     */
    override fun getChatChatters(chatId: String, callback: IGetDataCallback<MutableList<ChatChatter>>?) {
        return chatService.getChatChatters(chatId, callback)
    }

    override fun searchChatChatters(chatId: String, key: String?, fromServer: Boolean, callback: IGetDataCallback<ChatChattersResult>?, offset: Int) {
        return chatService.searchChatChatters(chatId, key, fromServer, callback, offset)
    }

    override fun loadChatChattersByCursor(chatId: String, scene: GetChatChattersRequest.FromScene, cursor: String?, limit: Int, userFullData: Boolean, condition: Int, callback: IGetDataCallback<ChatChattersResult>?, offset: Int) {
        return chatService.loadChatChattersByCursor(chatId, scene, cursor, limit, userFullData, condition, callback, offset)
    }

    override fun searchChatChattersFromScene(chatId: String, key: String?, fromServer: Boolean, fromScene: GetChatChattersRequest.FromScene?, condition: Int, callback: IGetDataCallback<ChatChattersResult>?, offset: Int) {
        return chatService.searchChatChattersFromScene(chatId, key, fromServer, fromScene, condition, callback, offset)
    }

    override fun searchChatChattersWithCondition(chatId: String, key: String?, fromServer: Boolean, condition: Int, callback: IGetDataCallback<ChatChattersResult>?, offset: Int) {
        return chatService.searchChatChattersWithCondition(chatId, key, fromServer, condition, callback, offset)
    }

    /**
     * Synchronous variant of loadChatChattersByCursor. Note that the argument order differs:
     * condition comes before fromServer and there is no userFullData flag.
     */
    override fun syncLoadChatChattersByCursor(chatId: String, scene: GetChatChattersRequest.FromScene, cursor: String?, limit: Int, condition: Int, fromServer: Boolean, offset: Int): ChatChattersResult? {
        return chatService.syncLoadChatChattersByCursor(chatId, scene, cursor, limit, condition, fromServer, offset)
    }

    override fun addPickEntitiesToGroup(groupId: String?, entities: MutableList<PickChatEntity>?, callback: IGetDataCallback<Chat>?) {
        return chatService.addPickEntitiesToGroup(groupId, entities, callback)
    }

    override fun updateJoinNeedApply(chatId: String?, needApply: Boolean, callback: IGetDataCallback<Chat>?) {
        return chatService.updateJoinNeedApply(chatId, needApply, callback)
    }

    override fun recallGroupEntities(entities: MutableList<GroupRecallEntity>?, chatId: String?, callback: IGetDataCallback<MutableList<GroupRecallEntity>>?) {
        return chatService.recallGroupEntities(entities, chatId, callback)
    }

    override fun loadChatPage(chatId: String?, cursor: String?, callback: IGetDataCallback<ChatPage>?) {
        return chatService.loadChatPage(chatId, cursor, callback)
    }

    override fun getChatByIdFromNet(chatId: String?): Chat? {
        return chatService.getChatByIdFromNet(chatId)
    }

    override fun getChatters(chatId: String?, callback: IGetDataCallback<MutableList<Chatter>>?) {
        return chatService.getChatters(chatId, callback)
    }

    /**
     * chatterId is non-null and checked on entry. loginUserId may be null and is passed through as
     * is.
     */
    override fun syncGetP2pChatCreatedByChatterId(chatterId: String, loginUserId: String?): Chat? {
        return chatService.syncGetP2pChatCreatedByChatterId(chatterId, loginUserId)
    }

    /**
     * chatId and postType are non-null. The add and delete lists may be null independently.
     */
    override fun updateChatPostType(chatId: String, postType: Chat.PostType, addChatters: MutableList<String>?, deleteChatters: MutableList<String>?, callback: IGetDataCallback<Boolean>?) {
        return chatService.updateChatPostType(chatId, postType, addChatters, deleteChatters, callback)
    }

    override fun syncLoadChatChatters(chatId: String, cursor: String?, limit: Int, fromServer: Boolean, offset: Int): ChatChattersResult? {
        return chatService.syncLoadChatChatters(chatId, cursor, limit, fromServer, offset)
    }

    /**
     * chatId is non-null. messagePosition and offset are forwarded without validation.
     */
    override fun updateReadPosition(chatId: String, messagePosition: Int, offset: Int, callback: IGetDataCallback<Void>?) {
        return chatService.updateReadPosition(chatId, messagePosition, offset, callback)
    }

    override fun updateAddMemberPermission(chatId: String?, enable: Boolean, addMemberPermission: Chat.AddMemberPermission?, shareCardPermission: Chat.ShareCardPermission?, callback: IGetDataCallback<Chat>?) {
        return chatService.updateAddMemberPermission(chatId, enable, addMemberPermission, shareCardPermission, callback)
    }

    override fun updateChatAnnouncement(chatId: String?, strAnnouncement: String?, cancelableGetDataCallback: IGetDataCallback<Chat>?) {
        return chatService.updateChatAnnouncement(chatId, strAnnouncement, cancelableGetDataCallback)
    }

    override fun updateChatDescription(chatId: String?, strDesc: String?, cancelableGetDataCallback: IGetDataCallback<Chat>?) {
        return chatService.updateChatDescription(chatId, strDesc, cancelableGetDataCallback)
    }

    override fun updateChatName(chatId: String?, strChatName: String?, callback: IGetDataCallback<Chat>?) {
        return chatService.updateChatName(chatId, strChatName, callback)
    }

    override fun createP2PChat(isSecret: Boolean, isPrivateMode: Boolean, chatterId: String?, profileSource: ProfileSource?, callback: IGetDataCallback<Chat>?) {
        return chatService.createP2PChat(isSecret, isPrivateMode, chatterId, profileSource, callback)
    }

    override fun addTeamChattersToGroup(teamId: Long, groupId: String?, ids: MutableList<String>?, callback: IGetDataCallback<Chat>?) {
        return chatService.addTeamChattersToGroup(teamId, groupId, ids, callback)
    }

    override fun applyAddTeamChatters(teamId: Long, chatId: String?, chatterIds: MutableList<String>?, reason: String?, callback: IGetDataCallback<Boolean>?) {
        return chatService.applyAddTeamChatters(teamId, chatId, chatterIds, reason, callback)
    }

    override fun putDepartmentGroupChat(departmentId: String?, chatterIds: MutableList<String>?, groupDes: String?, iconKey: String?, callback: IGetDataCallback<Chat>?) {
        return chatService.putDepartmentGroupChat(departmentId, chatterIds, groupDes, iconKey, callback)
    }

    override fun loadGallery(chatId: String?, cursor: String?, count: Int, callback: IGetDataCallback<GalleryRouter>?) {
        return chatService.loadGallery(chatId, cursor, count, callback)
    }

    override fun getChatLinkToken(chatId: String?, expireDays: Int, isUnLimited: Boolean, callback: IGetDataCallback<ChatLinkTokenResponse>?) {
        return chatService.getChatLinkToken(chatId, expireDays, isUnLimited, callback)
    }

    override fun transferChatOwner(chatId: String?, ownerId: String?, cancelableGetDataCallback: IGetDataCallback<Chat>?) {
        return chatService.transferChatOwner(chatId, ownerId, cancelableGetDataCallback)
    }

    override fun loadChatHistoryPage(chatId: String?, cursor: String?, count: Int, callback: IGetDataCallback<ChatHistoryPage>?) {
        return chatService.loadChatHistoryPage(chatId, cursor, count, callback)
    }

    /**
     * chatId is non-null. A null response from the delegate is returned as is.
     */
    override fun getChatLimitInfo(chatId: String): GetChatLimitInfoResponse? {
        return chatService.getChatLimitInfo(chatId)
    }

    override fun getChatInfo(chatId: String): ChatInfo? {
        return chatService.getChatInfo(chatId)
    }
    override fun updateChatSubscriptions(subscribeChatIds: MutableList<String>?, unSubscribeChatIds: MutableList<String>?) {
        chatService.updateChatSubscriptions(subscribeChatIds,unSubscribeChatIds)
    }

    override fun updateChatShareStatus(token: MutableList<String>?, status: ChatShareInfo.ShareStatus?, callback: IGetDataCallback<Boolean>?) {
        return chatService.updateChatShareStatus(token, status, callback)
    }

    override fun checkChat(chatId: String?, callback: IGetDataCallback<Boolean>?) {
        return chatService.checkChat(chatId,callback)
    }


    override fun updateTopNoticePermission(chatId: String?, topNoticePermissionSetting: Chat.TopNoticePermissionSetting?, callback: IGetDataCallback<Chat>?) {
        return chatService.updateTopNoticePermission(chatId,topNoticePermissionSetting,callback)
    }


    /**
     * A null list, or ids with no local chat, are handled by the delegate. Whatever map or null it
     * returns is passed back unchanged.
     */
    override fun syncGetChatsByIds(chatIds: MutableList<String>?): MutableMap<String, Chat>? {
        return chatService.syncGetChatsByIds(chatIds)
    }

    override fun getLocalChat(chatId: String?): Chat? {
        return chatService.getLocalChat(chatId)
    }

    /**
     * The callback is non-null here, so a Java caller cannot omit it. chatterId and
     * currentLoginUserId may be null.
     */
    override fun getOrCreateP2pChat(chatterId: String?, currentLoginUserId: String?, callback: IGetDataCallback<Chat>) {
        return chatService.getOrCreateP2pChat(chatterId, currentLoginUserId, callback)
    }

    override fun joinGroupViaMessage(messageId: String?, joinToken: String?, callback: IGetDataCallback<Chat>?) {
        return chatService.joinGroupViaMessage(messageId, joinToken, callback)
    }

    override fun checkLoginUserExistedInLocalChat(chat: Chat?): Boolean {
        return chatService.checkLoginUserExistedInLocalChat(chat)
    }

    override fun checkSelfInChat(chatIdList: MutableList<String>?, callback: IGetDataCallback<Boolean>?) {
        return chatService.checkSelfInChat(chatIdList, callback)
    }

    override fun updateAddChatterApplyStatus(chatId: String?, inviteeId: String?, status: AddChatChatterApply.Status?, callback: IGetDataCallback<Boolean>?) {
        return chatService.updateAddChatterApplyStatus(chatId, inviteeId, status, callback)
    }

    override fun applyAddChatChatters(chatId: String?, ways: AddChatChatterApply.Ways?, chatterIds: MutableList<String>?, reason: String?, inviterId: String?, joinToken: String?, callback: IGetDataCallback<Boolean>?) {
        return chatService.applyAddChatChatters(chatId, ways, chatterIds, reason, inviterId, joinToken, callback)
    }

    /**
     * Synchronous twin of calcScrollPosConf below. Both forward the same four arguments in the
     * same order.
     */
    override fun syncCalcScrollPosConf(chatId: String?, key: String?, requestID: String?, isFromServer: Boolean): CalcScrollPosConf? {
        return chatService.syncCalcScrollPosConf(chatId, key, requestID, isFromServer)
    }

    override fun calcScrollPosConf(chatId: String?, key: String?, requestID: String?, isFromServer: Boolean, callback: IGetDataCallback<CalcScrollPosConf>?) {
        return chatService.calcScrollPosConf(chatId, key, requestID, isFromServer, callback)
    }

    override fun updateChatPinPermission(chatId: String?, chatPinPermissionSetting: Chat.ChatPinPermissionSetting?, callback: IGetDataCallback<Chat>?) {
        return chatService.updateChatPinPermission(chatId,chatPinPermissionSetting,callback)
    }

    override fun updateAvatarWithMeta(chatId: String?, avatarKey: String?, avatarMeta: AvatarMeta?, richText: RichText?, callback: IGetDataCallback<Chat>?) {
        return chatService.updateAvatarWithMeta(chatId, avatarKey, avatarMeta, richText, callback)
    }

    // Rebinds the holder to the chat service of the new user's session.
    override fun onUserChanged(fromUser: UserContext?, toUser: UserContext?) {
        // This runs first, so a report is made on every user change even if resolving the new
        // service below throws.
        ErrorReporter.report("modules/biz/im/open-im/im-sdk-service/", "ChatServiceProxy", "20")

        Log.i(TAG, "preparing IChatService")
        // A null toUser, or a null session from it, resolves against the UserSessions.empty()
        // scope, the same fallback used at construction. Only the holder is updated here.
        instanceHolder.update(
                ServiceLocator.resolve(
                        accessor.scopeOf(toUser?.userSession() ?: UserSessions.empty())
                        , IChatService::class.java))
    }

    override fun updateChatTabPermission(chatId: String?, chatTabPermissionSetting: Chat.ChatTabPermissionSetting?, callback: IGetDataCallback<Chat>?) {
        return chatService.updateChatTabPermission(chatId,chatTabPermissionSetting, callback)
    }


}
