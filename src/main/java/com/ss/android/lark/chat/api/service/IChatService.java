/*
 * Declares chat operations: creating, merging, updating and disbanding group chats, managing
 * members, roles and permissions, handling join requests, share links and QR tokens, and reading
 * chats, settings, member pages and image history. Most methods are asynchronous and deliver their
 * result through an IGetDataCallback. Methods that return a Chat, Map, ChatChatterPage, Message or
 * similar value answer synchronously, so the calling thread waits for them. Several reads come in
 * pairs, a direct getter and a callback variant. Paged member queries share a pattern of page
 * token or cursor, a direction flag, a count and a maxPosition.
 */
package com.ss.android.lark.chat.api.service;

import android.content.Context;

import com.bytedance.lark.pb.im.v1.GetChatChattersRequest;
import com.bytedance.lark.pb.im.v1.GetChatLimitInfoResponse;
import com.larksuite.framework.callback.IGetDataCallback;
import com.ss.android.lark.biz.im.api.ChatQRCodeInfoResponse;
import com.ss.android.lark.biz.im.api.ImageHistoryResponse;
import com.ss.android.lark.biz.im.api.ProfileSource;
import com.ss.android.lark.chat.entity.chat.AddChatChatterApply;
import com.ss.android.lark.chat.entity.chat.AvatarMeta;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chat.ChatDetail;
import com.ss.android.lark.chat.entity.chat.ChatMeta;
import com.ss.android.lark.chat.entity.chat.ChatSetting;
import com.ss.android.lark.chat.entity.chat.ChatShareInfo;
import com.ss.android.lark.chat.entity.chat.ChatTabInfo;
import com.ss.android.lark.chat.entity.chat.PickChatEntity;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.export.entity.chat.OpenChat;
import com.ss.android.lark.dto.chat.ChatLinkInfoResponse;
import com.ss.android.lark.dto.chat.ChatLinkTokenResponse;
import com.ss.android.lark.dto.chat.ChatQRCodeTokenResponse;
import com.ss.android.lark.dto.group.GroupRecallEntity;
import com.ss.android.lark.widget.richtext.RichText;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

import chatdata.CalcScrollPosConf;
import chatdata.ChatChatterPage;
import chatdata.GalleryRouter;
import chatdata.IconAdapterHost;

public interface IChatService {
    /**
     * Source-retention marker with no members; the compiler drops it, so nothing can read it at
     * runtime through reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ChatChatterScene {}

    /**
     * Also source-only and memberless, so it records intent without any runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface RecallChatterSource {}

    /**
     * Source-only as well; no parameter in this interface is annotated with it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Condition {}
    /**
     *  for put P2P action
     * */
    void putP2PChats(List<String> openIds, IGetDataCallback<Map<String, ? extends OpenChat>> callback);

    /**
     * 更新群头像
     * @param chatId
     * @param avatarKey 群头像 key
     * @param callback
     */
    void updateAvatar(String chatId, String avatarKey, IGetDataCallback<Chat> callback);

    /**
     * Member ids are an Iterable, not a List, so any iterable collection can be passed; the
     * created Chat comes back through the callback.
     */
    void createChat(String byName, String description, Iterable<String> chatterIds, IGetDataCallback<Chat> callback);

    /**
     * 更新群名称
     *
     * @param chatId
     * @param name
     * @param callback
     */
    void updateChatName(String chatId, String name, IGetDataCallback<Chat> callback);

    /**
     * Sets name, avatar metadata and a RichText description in one call, while the single-field
     * updaters take plain strings.
     */
    void updateChatInfo(String id, String name, AvatarMeta avatarMeta, RichText description, IGetDataCallback<Chat> callback);

    /**
     * 修改群topic
     */
    void updateChatTopic(String chatId, String topic, IGetDataCallback<Chat> callback);

    /**
     * 更改群描述
     *
     * @param chatId
     * @param description
     * @param callback
     */
    void updateChatDescription(String chatId, String description, IGetDataCallback<Chat> callback);

    /**
     * Same shape as the other single-field updaters: a chat id, one string, and the updated Chat
     * in the callback.
     */
    void updateChatAnnouncement(String chatId, String announcement, IGetDataCallback<Chat> callback);

    /**
     * 更新群nickname
     */
    void updateChatNickname(String chatId, String nickname, IGetDataCallback<Chat> callback);

    /**
     * Takes only one string value; the signature does not fix which property it sets.
     */
    void updateChatProperty(String chatId, String value, IGetDataCallback<Chat> callback);

    /**
     * 修改群的发言权
     */
    void updateChatPostPermission(String id, Chat.PostType postType, List<String> offerAddIds, List<String> offerRemoveIds, IGetDataCallback<Boolean> callback);

    /**
     * 更新群公告权限
     *
     * @param chatId
     * @param setting
     * @param callback
     */
    void updateTopNoticePermission(String chatId, Chat.TopNoticePermissionSetting setting, IGetDataCallback<Chat> callback);

    /**
     * 更新群顶置权限
     *
     * @param chatId
     * @param setting
     * @param callback
     */
    void updateChatPinPermission(String chatId, Chat.ChatPinPermissionSetting setting, IGetDataCallback<Chat> callback);


    /**
     * 更新群TAB权限
     *
     * @param chatId
     * @param setting
     * @param callback
     */
    void updateChatTabPermission(String chatId, Chat.ChatTabPermissionSetting setting, IGetDataCallback<Chat> callback);

    /**
     * 转让群主
     *
     * @param id
     * @param chatterId
     * @param callback
     */
    void updateChatOwner(String id, String chatterId, IGetDataCallback<Chat> callback);

    /**
     * 添加群成员
     * 用于已经在群里面
     *
     * @param id
     * @param chatterIds
     * @param callback
     */
    void inviteChatMembers(String id, Iterable<String> chatterIds, IGetDataCallback<Chat> callback);

    /**
     * 用于不在群里面
     *
     * @param chatId
     * @param chatterIds
     * @param reason
     * @param callback
     */
    void addChatMembersWithReason(long seq, String chatId, List<String> chatterIds, String reason, IGetDataCallback<Boolean> callback);

    /**
     * Several ids map to a single Boolean, so the result gives one answer for the whole list.
     */
    void checkSelfInChat(List<String> ids, IGetDataCallback<Boolean> callback);

    /**
     * 批量删除群聊人员
     *
     * @param id
     * @param chatterId
     * @param removeIds
     * @param callback
     */
    void removeChatMembers(String id, String chatterId, List<String> removeIds, IGetDataCallback<Chat> callback);

    /**
     * 更新群权限
     *
     * @param chatId
     * @param canInviteAdd
     * @param addMemberPermission
     * @param shareCardPermission
     * @param callback
     */
    void updateChatPermissions(String chatId, boolean canInviteAdd, Chat.AddMemberPermission addMemberPermission, Chat.ShareCardPermission shareCardPermission, IGetDataCallback<Chat> callback);

    /**
     * Whether joining the group needs the owner's or an admin's approval.
     */
    void updateJoinNeedApply(String chatId, boolean needApply, IGetDataCallback<Chat> callback);

    /**
     * Disbands the group; only its owner may.
     */
    void dismissChat(String chatId, IGetDataCallback<Boolean> callback);

    /**
     * 申请加群
     */
    void applyJoinChat(String chatId, AddChatChatterApply.Ways way, List<String> chatIds, String reason, String inviter, String link, IGetDataCallback<Boolean> callback);

    /**
     * Extends applyJoinChat with an extra string and a boxed Long extraId, which therefore can be
     * passed as null.
     */
    void applyJoinChatWithExtras(String chatId, AddChatChatterApply.Ways way, List<String> chatIds, String reason, String inviter, String link, String extra, Long extraId, IGetDataCallback<Boolean> callback);

    /**
     * 更新申请加群状态
     *
     * @param id
     * @param applyId
     * @param status
     * @param callback
     */
    void updateChatApplyStatus(String id, String applyId, AddChatChatterApply.Status status, IGetDataCallback<Boolean> callback);

    /**
     * 只传chat一个参做快速检测使用，不做和远端交互
     *
     * @param chat
     */
    boolean checkLoginUserExistedInLocalChat(Chat chat);


    /**
     * The Chat arrives through the callback whatever bSync is set to.
     */
    void fetchChat(String chatId, boolean bSync, IGetDataCallback<Chat> callback);

    /**
     * 获取群消息服务端或本地同步获取
     *
     * @param chatId
     * @param pageToken
     * @param upOrDown
     * @param count
     * @param callback
     * @param maxPosition
     */
    void loadChatChatterDetails(String chatId, String pageToken, boolean upOrDown, int count, IGetDataCallback<ChatChatterPage> callback, int maxPosition);

    /**
     * Same paging as loadChatChatterDetails, plus a FromScene placed between upOrDown and count.
     */
    void loadChatChatterDetailsByScene(String chatId, String pageToken, boolean upOrDown, GetChatChattersRequest.FromScene fromScene, int count, IGetDataCallback<ChatChatterPage> callback, int maxPosition);

    /**
     * Drops the count argument of the other two loaders, so the page size is not chosen by the
     * caller.
     */
    void loadChatChatterPage(String chatId, String pageToken, boolean upOrDown, IGetDataCallback<ChatChatterPage> callback, int maxPosition);

    /**
     * 通过群ID批量查询
     *
     * @param ids
     */
    Map<String, Chat> getLocalChats(List<String> ids);

    /**
     * Synchronous page read; here count comes before upOrDown, the reverse of
     * loadChatChatterDetails.
     */
    ChatChatterPage getChatChatterPageSync(String id, String pageToken, int count, boolean upOrDown, int maxPosition);


    /**
     * role is a plain int, so the compiler does not check that the value is a known role.
     */
    void setChatMemberRoles(String id, Iterable<String> offerIds, int role, IGetDataCallback<Chat> callback);


    /**
     * Delivers List<Chatter>, whereas the two-argument getChatChatters delivers List<ChatChatter>.
     */
    void getChatMembers(String id, IGetDataCallback<List<Chatter>> callback);

    void filterGroupChatter(String chatId, List<String> chatterIds, IGetDataCallback<Map<String, Boolean>> callback);

    /**
     * Adds and removes members in one call, reporting only a Boolean rather than the updated Chat.
     */
    void updateChatChatters(String id, List<String> offerAddIds, List<String> offerRemoveIds, IGetDataCallback<Boolean> callback);

    /**
     * Direct getter; the overload below takes a callback instead of returning a value.
     */
    Chat getChatById(String chatId);

    /**
     * Callback variant of the getter above.
     */
    void getChatById(String chatId, IGetDataCallback<Chat> iGetDataCallback);

    /**
     * Returns the Chat directly, like getChatById, so the caller waits until it is available.
     */
    Chat getChatByIdFromNet(String chatId);

    ChatMeta getLocalChatMeta(String chatId);

    Chat getLocalChat(String chatId);

    /**
     * 不开放的接口
     *
     * @param chatId
     */
    CalcScrollPosConf getChatShareInfo(String chatId, String userId, String threadId, boolean useCache);

    /**
     * Callback twin of getChatShareInfo, taking the same four arguments.
     */
    void fetchChatShareInfo(String chatId, String userId, String threadId, boolean useCache, IGetDataCallback<CalcScrollPosConf> callback);

    /**
     * count, chatterType and maxPosition are all ints, so swapping them still compiles; keep the
     * order fromScene, cursor, count, chatterType, upOrDown, maxPosition.
     */
    ChatChatterPage getChatChattersSync(String chatId, GetChatChattersRequest.FromScene fromScene, String cursor, int count, int chatterType, boolean upOrDown, int maxPosition);

    void getChatChatters(String id, IGetDataCallback<List<ChatChatter>> callback);

    /**
     * Direct read; fetchChatSetting is its callback counterpart with a bSync flag.
     */
    ChatSetting getLocalChatSetting(String id);

    void fetchChatSetting(String id, boolean bSync, IGetDataCallback<ChatSetting> callback);

    /**
     * 开放接口，获取群对应加密id的二维码token
     *
     * @param chatId
     * @param type
     * @param callback
     */
    void fetchChatQRCodeToken(String chatId, int type, boolean bLocal, IGetDataCallback<ChatQRCodeTokenResponse> callback);

    /**
     * 外部群加群，通过分享链接
     * */
    void joinGroupViaLink(String tokenLinkArgs, IGetDataCallback<Chat> callback);

    /**
     * 共享菜单接口
     * */
    void updateChatShareStatus(List<String> descChatId, ChatShareInfo.ShareStatus shareStatus, IGetDataCallback<Boolean> callback);

    /**
     * 禁用群菜单
     * */
    void clearChatData(String chatId, int type, int scene, IGetDataCallback<Void> callback);

    /**
     * The only method here that takes an Android Context.
     */
    void fetchChatAvatar(Context context, String chatId, IGetDataCallback<AvatarMeta> callback);

    /**
     * 开放接口，通过群token分享链接加群
     *
     * @param chatId
     * @param type
     * @param token
     * @param callback
     */
    void joinGroupViaQRCode(String chatId, String type, String token, IGetDataCallback<Chat> callback);

    /**
     * 开放接口，获取群对应加密id的encyptId,用于生成二维码和验证群链接
     *
     * @param id
     * @param callback
     */
    void fetchChatQRCodeInfo(String id, IGetDataCallback<ChatQRCodeInfoResponse> callback);


    /**
     *
     * @param isEmail 判断是否是邮箱
     * @param isPhone 判断是否是手机号
     * @param token
     * @param callback
     */
    void fetchChatByProfile(final boolean isEmail, final boolean isPhone, String token, ProfileSource profileSource, IGetDataCallback<Chat> callback);

    /**
     * 请求获取可被邀请进群的成员列表
     *
     * @param chatId
     * @param reason
     * @param callback
     */
    void requestChatChatterJoin(String chatId, AddChatChatterApply.Ways way, List<String> chatIds, String reason, String inviter, IGetDataCallback<Boolean> callback);

    /**
     * 主要实现查看群聊头像，图片、文件Tab
     *
     * @param chatId
     */
    void fetchChatExtraInfo(String chatId, String fromId, int maxPosition, IGetDataCallback<IconAdapterHost> callback);

    /**
     * 获取本地ChatDetail
     * */
    ChatDetail getLocalChatDetail(String chatId);

    /**
     * create a new chat
     * @param ownerId
     * @param name group chat name
     * @param chatterIds chatter ids of the new chat
     */
    void createChatWithMembers(long ownerId, String name, List<String> chatterIds, IGetDataCallback<Chat> callback);

    /**
     * Fetch p2p chat by chatter id
     * If the p2p chat is not exist, the result will be null
     */
    void getP2pChatCreatedByChatterId(String chatterId, IGetDataCallback<Chat> callback);

    /**
     * Direct single-argument lookup, unlike the owner-and-chatter variant below.
     */
    Chat getP2pChatByChatterId(String chatterId);
    /**
     * ownerId is a String here, while createChatWithMembers takes ownerId as a long.
     */
    Chat syncGetP2pChatCreatedByChatterId(String ownerId, String chatterId);

    /**
     * 合并群
     */
    void mergeChats(String avatarKey, Iterable<String> iconMetaEntities, Iterable<PickChatEntity> entities, int count, IGetDataCallback<Chat> callback);

    /**
     * Takes a Chat and returns a chatter id string directly, with no callback.
     */
    String getOtherP2PChatterId(Chat chat);

    /**
     * 创建群组
     */
    void createChatFromPickedChats(String newChatName, List<PickChatEntity> pickChatResults, IGetDataCallback<Chat> callback);

    /**
     * linkDuration is a bare int whose unit the signature does not state; bLocal is a separate
     * flag, as in fetchChatQRCodeToken.
     */
    void fetchChatLinkToken(String chatId, int linkDuration, boolean bLocal, IGetDataCallback<ChatLinkTokenResponse> callback);

    /**
     * Takes a tokenLinkArgs string, the same name and type that joinGroupViaLink accepts.
     */
    void fetchChatLinkInfo(String tokenLinkArgs, IGetDataCallback<ChatLinkInfoResponse> callback);

    /**
     * Returns the GetChatLimitInfoResponse type directly, with no callback.
     */
    GetChatLimitInfoResponse getChatLimitInfo(String chatId);

    void fetchChatTabInfo(String tabId, String chatId, IGetDataCallback<ChatTabInfo> callback);

    void putDepartmentGroupChat(String departmentId, List<String> chatChatterIds, String departmentChatName, String departmentChatDescription, IGetDataCallback<Chat> callback);

    /**
     * final on an interface parameter has no effect on implementations or callers.
     */
    void fetchChatTab(final String chatId, String lastPosition, int maxPosition, IGetDataCallback<GalleryRouter> callback);



    /**
     * 检查用户查看的群是否可用
     *
     * @param chatId
     * @param callback
     */
    void checkChatAvailable(String chatId, IGetDataCallback<Boolean> callback);

    /**
     * num and chatterType are adjacent ints and condition comes after the callback, so argument
     * order matters; forceRemote is the only boolean.
     */
    void getChatChatters(String chatId, GetChatChattersRequest.FromScene fromScene, String cursor, int num, boolean forceRemote, int chatterType, IGetDataCallback<ChatChatterPage> callback, int condition);

    int getChatLastPosition(String chatId);

    Message getLastMessage(String chatId);

    /**
     * Returns void and takes no callback, so callers get no completion or error signal.
     */
    void refreshChatters(List<String> ids1, List<String> ids2);

    /**
     * Same List-to-Map shape as getLocalChats.
     */
    Map<String, Chat> syncGetChatsByIds(List<String> chatIds);

    void isChatBlocked(String chatId, IGetDataCallback<Boolean> callback);

    /**
     * The callback receives a list of the same entity type that was passed in.
     */
    void recallGroupChatters(List<GroupRecallEntity> entities, String extra, IGetDataCallback<List<GroupRecallEntity>> callback);

    /**
     * Synchronous paged read taking a start id, a direction, the resource types to include and a
     * count.
     */
    ImageHistoryResponse getChatImageHistory(String chatId, String startImageSetId, ImageHistoryResponse.Direction loadDirection, List<ImageHistoryResponse.ResourceType> types, int count);
}
