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
    void fetchChatTabInfo(String str, String str2, IGetDataCallback<ChatTabInfo> iGetDataCallback);

    void updateChatName(String str, String str2, IGetDataCallback<Chat> iGetDataCallback);

    void loadChatAvatar(Context context, String str, IGetDataCallback<AvatarMeta> iGetDataCallback);

    void updateAvatar(String str, String str2, AvatarMeta avatarMeta, RichText richText, IGetDataCallback<Chat> iGetDataCallback);

    void updateAnnouncement(String str, String str2, IGetDataCallback<Chat> iGetDataCallback);

    void updateDescription(String str, String str2, IGetDataCallback<Chat> iGetDataCallback);

    void updateTabPermission(String str, Chat.ChatTabPermissionSetting chatTabPermissionSetting, IGetDataCallback<Chat> iGetDataCallback);

    void updatePinPermission(String str, Chat.ChatPinPermissionSetting chatPinPermissionSetting, IGetDataCallback<Chat> iGetDataCallback);

    void updateTopNoticePermission(String str, Chat.TopNoticePermissionSetting topNoticePermissionSetting, IGetDataCallback<Chat> iGetDataCallback);

    String getChatShareText(Context context);

    void removeChatters(String str, Iterable<String> iterable, IGetDataCallback<Chat> iGetDataCallback);

    void transferOwner(String str, String str2, IGetDataCallback<Chat> iGetDataCallback);

    void updateShareStatus(List<String> list, ChatShareInfo.ShareStatus shareStatus, IGetDataCallback<Boolean> iGetDataCallback);

    void updatePostPermission(String str, Chat.PostType postType, List<String> list, List<String> list2, IGetDataCallback<Boolean> iGetDataCallback);

    void updateChatPermissions(String str, boolean z, Chat.AddMemberPermission addMemberPermission, Chat.ShareCardPermission shareCardPermission, IGetDataCallback<Chat> iGetDataCallback);

    void approveInvitation(String str, String str2, boolean z, IGetDataCallback<Boolean> iGetDataCallback);

    void updateJoinApproval(String str, boolean z, IGetDataCallback<Chat> iGetDataCallback);

    void getQRCodeInfo(String str, IGetDataCallback<ChatQRCodeInfoResponse> iGetDataCallback);

    void shareChat(Context context, Chat chat);

    void clearChatCache(String str);

    void loadChatMessages(String str, String str2, int i, IGetDataCallback<GalleryRouter> iGetDataCallback);

    void openChatSettings(Context context, Chat chat);

    void openChatProfile(Context context, Chat chat);

    void openChatDetail(Context context, Chat chat);

    void getChatLinkInfo(String str, IGetDataCallback<ChatLinkInfoResponse> iGetDataCallback);

    void createQRCodeToken(String str, int i, boolean z, IGetDataCallback<ChatQRCodeTokenResponse> iGetDataCallback);

    void createChatLinkToken(String str, int i, boolean z, IGetDataCallback<ChatLinkTokenResponse> iGetDataCallback);

    void loadChatFiles(String str, String str2, int i, IGetDataCallback<IconAdapterHost> iGetDataCallback);

    void dismissChat(String str);
}
