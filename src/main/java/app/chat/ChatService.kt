/*
 * Declares the chat operations shared across the app: loading chats, pages, messages and files,
 * reading members and names, changing names, avatars, permissions and ownership, creating share
 * tokens, opening chat screens and managing listeners. Many calls that fetch or change data return
 * Unit and report through an IGetDataCallback. Quick checks and local lookups return a value
 * directly, often nullable. getLanguageList is the one suspend function.
 */
package app.chat

import android.content.Context
import androidx.lifecycle.ViewModelStore
import chatapi.ChatSettingsProvider
import chatdata.ChatFilePage
import chatdata.ChatMessagePage
import chatlistener.ChatListener
import chatmodel.ChatModelProvider
import chatmodel.ChatViewModel
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.biz.im.api.ChatQRCodeInfoResponse
import com.ss.android.lark.chat.api.IChatParser
import com.ss.android.lark.chat.entity.chat.AvatarMeta
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chat.ChatPage
import com.ss.android.lark.chat.entity.chat.ChatShareInfo
import com.ss.android.lark.chat.entity.chatter.ChatChatter
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.translate.LanguageInfo
import com.ss.android.lark.chatsetting.dto.ChatLinkInfoResponse
import com.ss.android.lark.dto.chat.ChatLinkTokenResponse
import com.ss.android.lark.dto.chat.ChatQRCodeTokenResponse
import com.ss.android.lark.forwardv3.configuration.BasicDialogContentConfig
import com.ss.android.lark.widget.richtext.RichText

interface ChatService {

    /**
     * Pages through a chat with an opaque cursor string; the page arrives through the callback
     * rather than as a return value.
     */
    fun loadChatPage(
        chatId: String,
        cursor: String,
        callback: IGetDataCallback<ChatPage>
    )

    fun approveInvitation(
        chatId: String,
        inviteeId: String,
        isApproved: Boolean,
        callback: IGetDataCallback<Boolean>
    )

    /**
     * Receives the caller's ViewModelStore to hold the created model; the result is nullable, so
     * callers must check it.
     */
    fun createChatViewModel(chat: Chat, viewModelStore: ViewModelStore): ChatViewModel?

    fun getChatSettingsProvider(chatId: String): ChatSettingsProvider?

    fun isGroupChat(chat: Chat): Boolean

    /**
     * Unlike transferOwner, this also takes the member ids as an Iterable alongside the new owner;
     * the updated Chat comes back through the callback.
     */
    fun transferGroupOwner(
        groupId: String,
        newOwnerId: String,
        chatterIds: Iterable<String>,
        callback: IGetDataCallback<Chat>
    )

    fun isChatVisible(chat: Chat): Boolean

    fun getChatAdmins(chatId: String, callback: IGetDataCallback<List<ChatChatter>>)

    fun updateJoinApproval(
        chatId: String,
        needApply: Boolean,
        callback: IGetDataCallback<Chat>
    )

    fun openChatWindow(context: Context, chat: Chat)

    /**
     * Sets the enable flag and both the add-member and share-card permissions in one call, so a
     * caller changing one must still supply values for the others.
     */
    fun updateChatPermissions(
        chatId: String,
        enable: Boolean,
        addMemberPermission: Chat.AddMemberPermission,
        shareCardPermission: Chat.ShareCardPermission,
        callback: IGetDataCallback<Chat>
    )

    fun getQRCodeInfo(token: String, callback: IGetDataCallback<ChatQRCodeInfoResponse>)

    fun isChatListReady(): Boolean

    fun updateShareStatus(
        tokens: List<String>,
        status: ChatShareInfo.ShareStatus,
        callback: IGetDataCallback<Boolean>
    )

    /**
     * Being suspend, it must run inside a coroutine or another suspend function, and it returns
     * the list directly instead of through a callback.
     */
    suspend fun getLanguageList(): List<LanguageInfo>

    fun updateTopNoticePermission(
        chatId: String,
        topNoticePermSetting: Chat.TopNoticePermissionSetting,
        callback: IGetDataCallback<Chat>
    )

    fun getChatModelProvider(): ChatModelProvider?

    fun getChatters(chatId: String, callback: IGetDataCallback<List<Chatter>>)

    fun canManageChat(chat: Chat): Boolean

    fun updateAnnouncement(
        chatId: String,
        strAnnouncement: String,
        cancelableGetDataCallback: IGetDataCallback<Chat>
    )

    fun getChatterDisplayName(chatter: Chatter): String?

    fun getChatLinkInfo(
        token: String,
        callback: IGetDataCallback<ChatLinkInfoResponse>
    )

    fun updatePinPermission(
        chatId: String,
        chatPinPermissionSetting: Chat.ChatPinPermissionSetting,
        callback: IGetDataCallback<Chat>
    )

    fun removeChatters(
        groupId: String,
        chatterIds: Iterable<String>,
        callback: IGetDataCallback<Chat>
    )

    /**
     * This RichText is the widget type, not the protobuf RichText that
     * TeamAvatarService.updateTeamAvatar takes.
     */
    fun updateAvatar(
        chatId: String,
        avatarKey: String,
        avatarMeta: AvatarMeta,
        richText: RichText,
        callback: IGetDataCallback<Chat>
    )

    fun isPinned(chat: Chat): Boolean

    fun transferOwner(
        chatId: String,
        ownerId: String,
        cancelableGetDataCallback: IGetDataCallback<Chat>
    )

    fun updateDescription(
        chatId: String,
        strDesc: String,
        cancelableGetDataCallback: IGetDataCallback<Chat>
    )

    /**
     * Takes additions and removals as separate lists in one request; unlike most updates here, the
     * callback gets a Boolean, not the updated Chat.
     */
    fun updatePostPermission(
        chatId: String,
        postType: Chat.PostType,
        addChatters: List<String>,
        deleteChatters: List<String>,
        callback: IGetDataCallback<Boolean>
    )

    fun clearChatCache(chatId: String)

    /**
     * Loads messages a page at a time, with cursor and count selecting the page; loadChatFiles
     * follows the same shape.
     */
    fun loadChatMessages(
        chatId: String,
        cursor: String,
        count: Int,
        callback: IGetDataCallback<ChatMessagePage>
    )

    fun loadChatFiles(
        chatId: String,
        cursor: String,
        count: Int,
        callback: IGetDataCallback<ChatFilePage>
    )

    fun releaseChats()

    fun updateChatName(
        chatId: String,
        strChatName: String,
        callback: IGetDataCallback<Chat>
    )

    /**
     * Shares its expireTime and isUnLimited parameters with createChatLinkToken; the two differ
     * only in the response type delivered to the callback.
     */
    fun createQRCodeToken(
        chatId: String,
        expireTime: Int,
        isUnLimited: Boolean,
        callback: IGetDataCallback<ChatQRCodeTokenResponse>
    )

    fun getChatterAlias(chatter: Chatter): String?

    fun openGroupInfo(context: Context, chat: Chat)

    fun startChat(context: Context, chatId: String, startFlag: Int)

    fun openChatDetail(context: Context, chat: Chat)

    fun getRecentChatters(chatId: String, count: Int): List<ChatChatter>?

    fun isAutoTranslateEnabled(): Boolean

    /**
     * Synchronous overload whose nullable result callers must check; the next overload delivers
     * the Chat through a callback instead.
     */
    fun getChatById(chatId: String): Chat?

    fun getChatById(chatId: String, callback: IGetDataCallback<Chat>)

    fun getChatParser(): IChatParser?

    fun getLocalChat(chatId: String): Chat?

    fun openChatSettings(context: Context, chat: Chat)

    fun getChatShareText(context: Context): String?

    fun canSendMessage(chat: Chat): Boolean

    fun isSecretChatEnable(scene: String): Boolean

    fun isTranslateSettingEnable(): Boolean

    fun dismissChat(chatId: String)

    /**
     * removeChatListener takes the same three arguments, so a caller that later undoes a
     * registration should keep all three values.
     */
    fun addChatListener(key: String, chatId: String, listener: ChatListener)

    fun canEditChat(chat: Chat): Boolean

    fun openChatMembers(context: Context, chat: Chat)

    fun openChatMode(
        context: Context,
        chatId: String,
        chatMode: Chat.ChatMode,
        isSecret: Boolean
    )

    fun isSecretChat(chat: Chat): Boolean

    fun buildForwardConfig(
        message: Message,
        context: Context
    ): BasicDialogContentConfig?

    fun removeChatListener(key: String, chatId: String, listener: ChatListener)

    fun createChatLinkToken(
        chatId: String,
        expireTime: Int,
        isUnLimited: Boolean,
        callback: IGetDataCallback<ChatLinkTokenResponse>
    )

    fun updateTabPermission(
        chatId: String,
        chatTabPermissionSetting: Chat.ChatTabPermissionSetting,
        callback: IGetDataCallback<Chat>
    )

    /**
     * Like getRecentChatters, takes a chatId and a count and returns a nullable list synchronously
     * rather than through a callback.
     */
    fun getRecentMembers(chatId: String, count: Int): List<ChatChatter>?

    fun isThreadChat(chat: Chat): Boolean

    fun checkSenderPermission(
        chatId: String,
        senderId: String,
        callback: IGetDataCallback<Boolean>
    )

    /**
     * 加载聊天头像
     */
    fun loadChatAvatar(
        context: Context,
        chatId: String,
        callback: IGetDataCallback<AvatarMeta>
    )

    fun openChatProfile(context: Context, chatId: String)

}
