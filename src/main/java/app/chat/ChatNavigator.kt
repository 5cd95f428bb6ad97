/*
 * Declares navigation and utility entry points used from chat screens: sharing, starting bot
 * chats, opening profiles, links and settings pages, showing the join-group dialog, encoding QR
 * codes, and fetching profile or authorization data. Screen-opening calls take a Context and
 * return nothing. Data lookups return through an IGetDataCallback or a nullable value.
 */
package app.chat

import android.content.Context
import android.graphics.Bitmap
import com.bytedance.lark.pb.basic.v1.SyncDataStrategy
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.entity.message.content.ProfileContent
import com.ss.android.lark.chatsetting.dto.Profile
import com.ss.android.lark.contact.entity.Contact
import perf.PerfEnterChatMonitor

interface ChatNavigator {

    fun shareContent(
        context: Context,
        content: String,
        fromTag: String,
        contact: Contact
    )

    fun startBotChat(
        context: Context,
        chatter: Chatter,
        appId: String,
        chatId: String,
        chatName: String
    )

    fun getProfile(userId: String, callback: IGetDataCallback<Profile>)

    fun isFeatureEnabled(): Boolean

    /**
     * 添加机器人
     */
    fun addBot(
        context: Context,
        botId: String
    )

    fun handleUrl(
        context: Context,
        url: String,
        source: Int
    ): Boolean

    /**
     * The Bitmap may be null, so callers must check it before drawing; width, height and stroke
     * width are plain Ints.
     */
    fun encodeQRCode(
        content: String,
        qrcodeWidth: Int,
        qrcodeHeight: Int,
        strokeWidth: Int
    ): Bitmap?

    fun openLink(context: Context, url: String)

    /**
     * The callback map goes from String keys to Int values, fetched under the given
     * SyncDataStrategy.
     */
    fun getAuthChatter(
        actionType: Int,
        userIds: List<String>,
        chatId: String,
        strategy: SyncDataStrategy,
        callback: IGetDataCallback<Map<String, Int>>
    )

    fun getPerfEnterChatMonitor(): PerfEnterChatMonitor?

    fun goMineTranslationSettingPage(context: Context)

    fun goProfileShareForwardSelectPage(context: Context, content: ProfileContent)

    fun launchMainWindow(context: Context)

    /**
     * Many parameters share a type, so pass arguments in declared order or by name; swapping two
     * Strings or two Booleans still compiles.
     */
    fun showJoinGroupDialog(
        context: Context,
        chatId: String,
        token: String,
        inviterId: String,
        isInOrganization: Boolean,
        isShowJoinOrganization: Boolean,
        tipStr: String,
        isOtherTenantInOrganization: Boolean,
        isExternalGroup: Boolean,
        tenantId: String,
        inviteUrl: String,
        isFromShareLink: Boolean
    )

    fun openChatterProfile(
        context: Context,
        chatterId: String,
        chatterType: Chatter.ChatterType,
        chatId: String,
        chatName: String
    )

    fun startGroupProfile(context: Context, chatId: String)

    fun openChatterCard(
        context: Context,
        chatterId: String,
        chatterType: Chatter.ChatterType
    )

}
