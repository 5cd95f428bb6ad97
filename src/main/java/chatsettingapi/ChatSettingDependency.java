/*
 * Declares what the group settings screens ask of the host: reading and updating a chat's name,
 * avatar, announcement, description and permissions; removing members and transferring ownership;
 * share, QR and link tokens; and opening other chat pages. Most calls are asynchronous and hand
 * their result to an IGetDataCallback. Most updates deliver the updated Chat, while share status,
 * post permission and invitation approval deliver only a Boolean. getChatShareText is the only
 * method that returns a value directly.
 */
package chatsettingapi;

import android.content.Context;
import com.larksuite.framework.callback.IGetDataCallback;
import com.ss.android.lark.biz.im.api.ChatQRCodeInfoResponse;
import com.ss.android.lark.chat.entity.chat.AvatarMeta;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chat.ChatShareInfo;
import com.ss.android.lark.chat.entity.chat.ChatTabInfo;
import com.ss.android.lark.chatsetting.dto.ChatLinkInfoResponse;
import com.ss.android.lark.dto.chat.ChatLinkTokenResponse;
import com.ss.android.lark.dto.chat.ChatQRCodeTokenResponse;
import com.ss.android.lark.widget.richtext.RichText;
import java.util.List;
import chatdata.GalleryRouter;
import chatdata.IconAdapterHost;

/**
 * A group's settings: its info, permissions, owner, members and share tokens.
 */
public interface ChatSettingDependency {
    void fetchChatTabInfo(String tabId, String chatId, IGetDataCallback<ChatTabInfo> iGetDataCallback);

    void updateChatName(String chatId, String name, IGetDataCallback<Chat> iGetDataCallback);

    void loadChatAvatar(Context context, String chatId, IGetDataCallback<AvatarMeta> iGetDataCallback);

    /**
     * The name and rich text travel in the same update as the avatar meta.
     */
    void updateAvatar(String chatId, String name, AvatarMeta avatarMeta, RichText richText, IGetDataCallback<Chat> iGetDataCallback);

    void updateAnnouncement(String chatId, String announcement, IGetDataCallback<Chat> iGetDataCallback);

    void updateDescription(String chatId, String description, IGetDataCallback<Chat> iGetDataCallback);

    void updateTabPermission(String chatId, Chat.ChatTabPermissionSetting chatTabPermissionSetting, IGetDataCallback<Chat> iGetDataCallback);

    void updatePinPermission(String chatId, Chat.ChatPinPermissionSetting chatPinPermissionSetting, IGetDataCallback<Chat> iGetDataCallback);

    void updateTopNoticePermission(String chatId, Chat.TopNoticePermissionSetting topNoticePermissionSetting, IGetDataCallback<Chat> iGetDataCallback);

    /**
     * This is synchronous: the share text comes back directly for the given context, with no
     * callback.
     */
    String getChatShareText(Context context);

    /**
     * chatterIds is any Iterable, so both a list and a set of ids fit.
     */
    void removeChatters(String chatId, Iterable<String> chatterIds, IGetDataCallback<Chat> iGetDataCallback);

    void transferOwner(String chatId, String ownerId, IGetDataCallback<Chat> iGetDataCallback);

    /**
     * This takes a list rather than a single chat id and reports only a Boolean.
     */
    void updateShareStatus(List<String> list, ChatShareInfo.ShareStatus shareStatus, IGetDataCallback<Boolean> iGetDataCallback);

    /**
     * Members are added and removed in one call under the given post type, and the outcome is only
     * a Boolean.
     */
    void updatePostPermission(String chatId, Chat.PostType postType, List<String> addChatters, List<String> deleteChatters, IGetDataCallback<Boolean> iGetDataCallback);

    void updateChatPermissions(String chatId, boolean canInviteAdd, Chat.AddMemberPermission addMemberPermission, Chat.ShareCardPermission shareCardPermission, IGetDataCallback<Chat> iGetDataCallback);

    void approveInvitation(String chatId, String inviteeId, boolean isApproved, IGetDataCallback<Boolean> iGetDataCallback);

    void updateJoinApproval(String chatId, boolean needApply, IGetDataCallback<Chat> iGetDataCallback);

    void getQRCodeInfo(String token, IGetDataCallback<ChatQRCodeInfoResponse> iGetDataCallback);

    void shareChat(Context context, Chat chat);

    void clearChatCache(String chatId);

    /**
     * This reads one page of messages from a cursor and count. The GalleryRouter result carries
     * the page's messages, a lastPosition to go on from, and hasMore to tell whether another page
     * exists.
     */
    void loadChatMessages(String chatId, String cursor, int count, IGetDataCallback<GalleryRouter> iGetDataCallback);

    void openChatSettings(Context context, Chat chat);

    void openChatProfile(Context context, Chat chat);

    void openChatDetail(Context context, Chat chat);

    void getChatLinkInfo(String token, IGetDataCallback<ChatLinkInfoResponse> iGetDataCallback);

    /**
     * expireTime and isUnLimited describe the token's lifetime; createChatLinkToken takes the same
     * shape.
     */
    void createQRCodeToken(String chatId, int expireTime, boolean isUnLimited, IGetDataCallback<ChatQRCodeTokenResponse> iGetDataCallback);

    void createChatLinkToken(String chatId, int expireTime, boolean isUnLimited, IGetDataCallback<ChatLinkTokenResponse> iGetDataCallback);

    /**
     * This works like loadChatMessages, but the IconAdapterHost page holds file, image and video
     * messages and goes on from a message id, fromId.
     */
    void loadChatFiles(String chatId, String cursor, int count, IGetDataCallback<IconAdapterHost> iGetDataCallback);

    void dismissChat(String chatId);
}
