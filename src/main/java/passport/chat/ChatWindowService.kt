/*
 * Gathers chat-window operations behind one interface. These cover opening chats, chat tabs,
 * forwarded chats, chat info and message sources; toggling chat settings and the chat menu;
 * building, checking and updating message content views; showing folded messages and column or
 * table details; and binding sticker, image, file and audio items into a list container.
 * Implementations are reached only through these signatures, so each method's context and fragment
 * parameters tell the caller what it must supply.
 */
package passport.chat

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import chat.vo.AbsMessageVO
import chatcontext.ListContainer
import com.bytedance.lark.pb.basic.v1.RichText as PbRichText
import com.ss.android.lark.biz.im.api.ChatLaunchBundle
import com.ss.android.lark.biz.im.api.bundle.ChatBundle
import com.ss.android.lark.chat.base.view.vo.message.AudioContentVO
import com.ss.android.lark.chat.base.view.vo.message.FileContentVO
import com.ss.android.lark.chat.base.view.vo.message.ImageContentVO
import com.ss.android.lark.chat.base.view.vo.message.StickerContentVO
import com.ss.android.lark.chat.core.api.ChatCoreApi
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chat.ChatTab
import com.ss.android.lark.chat.entity.message.MessageFoldDetail
import com.ss.android.lark.chat.entity.message.MessageInfo
import com.ss.android.lark.chatwindow.view.burn.CountDownView
import com.ss.android.lark.widget.columns.entity.ColumnsInfo
import com.ss.android.lark.widget.richtext.RichText
import com.ss.android.lark.widget.table.entity.TableInfo
import messagecell.ContentBuildParams
import messagecell.MessageCellConfig
import viewprovider.ViewProvider

interface ChatWindowService {

    /**
     * Converts the widget RichText into the protobuf RichText, which is imported as PbRichText so
     * the two same-named types can coexist.
     */
    fun toPbRichText(richText: RichText): PbRichText

    fun openChatTab(context: Activity, chatId: String, originData: ChatTab)

    fun openChat(context: Context, chatBundle: ChatBundle)

    /**
     * This variant also takes the fragment the launch starts from, unlike openChat and
     * openChatForward, which take only a context.
     */
    fun openChatBundle(context: Context, bundle: ChatLaunchBundle, sourceFragment: Fragment)

    fun openChatForward(context: Context, bundle: ChatLaunchBundle)

    fun clearChatCache()

    fun openChatInfo(context: Context, chat: Chat)

    fun hideChatSettings()

    fun showChatSettings()

    fun isChatPinned(): Boolean

    fun showChatMenu(context: Context)

    fun getChatCoreApi(): ChatCoreApi

    fun isMessageSelectable(): Boolean

    fun getCountDownView(): ViewProvider<CountDownView>

    /**
     * chat defaults to null. Kotlin fixes default values on the interface declaration, so
     * overriding implementations cannot change them and callers may omit the argument.
     */
    fun getMessageContentView(
        parentContainer: ViewGroup,
        messageInfo: MessageInfo,
        contentBuildParams: ContentBuildParams,
        chat: Chat? = null
    ): View

    fun isContentViewVisible(view: View): Boolean

    /**
     * Takes the same optional chat as getMessageContentView, but works on an existing view with a
     * MessageCellConfig instead of ContentBuildParams, and reports a Boolean.
     */
    fun updateMessageContentView(
        view: View,
        data: MessageInfo,
        messageCellConfig: MessageCellConfig,
        chat: Chat? = null
    ): Boolean

    fun refreshChatWindow()

    fun showMessageFold(chatId: String, context: Context, foldDetail: MessageFoldDetail)

    /**
     * Takes a start time and an end time and returns an Int count.
     */
    fun countVisibleRange(startTime: Long, endTime: Long): Int

    fun openMessageSource(context: Context, messageId: String, fromSource: String)

    /**
     * Same arguments as openMessageSource, plus the fragment to launch from.
     */
    fun openMessageSourceInFragment(
        context: Context,
        messageId: String,
        fromSource: String,
        sourceFragment: Fragment
    )

    fun showColumnsInfo(
        context: Context,
        columnsInfo: ColumnsInfo,
        richText: RichText,
        chatId: String,
        messageId: String
    )

    fun showTableInfo(
        context: Context,
        tableInfo: TableInfo,
        richText: RichText,
        messageId: String
    )

    fun isVcVisitor(chat: Chat): Boolean

    /**
     * Binds a message item whose content type is StickerContentVO into the given list container.
     * The three methods below follow the same pattern for image, file and audio content.
     */
    fun bindCardItem(
        chatContext: ListContainer,
        item: AbsMessageVO<StickerContentVO>
    )

    fun bindImageItem(
        chatContext: ListContainer,
        item: AbsMessageVO<ImageContentVO>
    )

    fun bindFileItem(
        chatContext: ListContainer,
        item: AbsMessageVO<FileContentVO>
    )

    fun bindAudioItem(
        chatContext: ListContainer,
        item: AbsMessageVO<AudioContentVO>
    )
}
