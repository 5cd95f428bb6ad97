/*
 * One shared instance, reached through getInstance, that gives other modules chat services, rules
 * over a chat's state, message summaries and links, and screens opened through ImModule.openLink
 * by a path and named arguments. State shared between callers sits in concurrent collections and
 * volatile fields: chats open in a chat window, per-chat tab stores, per-chat link previews, and
 * the interactive and translate switches. isChatListReady, isChatVisible and resetChatState work
 * on the open-chat set that updateChatState fills. Each inner helper is made anew on every getter
 * call and reads the instance's state.
 */
package com.ss.android.lark

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.PopupMenu
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import chatlistenerregistry.ChatChangeListenerRegistry
import chattername.ChatterNameProvider
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.auditsdk.v2.receivecheck.ReceiveCheckState
import com.ss.android.lark.auditsdk.v2.receivecheck.entity.ValidateIMFileResult
import com.ss.android.lark.biz.im.api.ChatterNameDisplayRule
import com.ss.android.lark.biz.im.api.ReplyInThreadBundle
import com.ss.android.lark.biz.im.api.bundle.ChatBundle
import com.ss.android.lark.chat.api.service.IChatService
import com.ss.android.lark.chat.api.service.ITranslateService
import com.ss.android.lark.chat.api.service.impl.ChatServiceProxy
import com.ss.android.lark.chat.chatwindow.chat.v2.push.ChatPushCenter
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.ChatChatter
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.content.BaseTextContent
import com.ss.android.lark.chat.entity.message.content.FileContent
import com.ss.android.lark.chat.entity.message.content.ImageContent
import com.ss.android.lark.chat.entity.message.content.MediaContent
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent
import com.ss.android.lark.chat.entity.message.content.PostContent
import com.ss.android.lark.chat.entity.message.content.ProfileContent
import com.ss.android.lark.chat.entity.translate.TranslateLanguageSetting
import com.ss.android.lark.chatwindow.view.preview.UrlPreviewHelper
import com.ss.android.lark.export.entity.PreviewHangPoint
import com.ss.android.lark.export.entity.UrlCardPreviewEntity
import com.ss.android.lark.featuregating.FeatureGatingModule
import com.ss.android.lark.forwardv3.configuration.BasicDialogContentConfig
import com.ss.android.lark.im.sdk.service.ImSdkServiceLocator
import com.ss.android.lark.image.entity.Image
import com.ss.android.lark.integrator.im.ImModule
import com.ss.android.lark.parser.internal.ChatParser
import com.ss.android.lark.parser.internal.ChatterParser
import com.ss.android.lark.passportc.api.Permission
import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.passportc.internal.UserScopes
import com.ss.android.lark.replyinthread.ReplyInThreadLauncher
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.statistics.chat.ChatHitPointExtraParams
import com.ss.android.lark.utils.LarkContext
import com.ss.android.lark.utils.UIHelper
import com.ss.android.lark.widget.richtext.RichTextView
import com.ss.android.lark.widget.span.AbbreviationInfo
import com.bytedance.lark.rustclient.api.UserRustClient
import com.bytedance.supervisor.token.Token
import linkaction.LinkAction
import locator.ServiceLocator
import mergeforward.MergeForwardInfo
import messageparser.MessageParser
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch

/**
 * The IM module's facade for the rest of the app: its services for the user signed in now, the
 * rules of chats and messages, and the screens it opens (by their app links).
 */
class CalcScrollPosConf private constructor() {
    /**
     * Built on first use and registered with Permission at that moment; later calls share the same
     * proxy.
     */
    private val chatService by lazy { ChatServiceProxy(PassportImpl, UserScopes).also { Permission.register(it) } }
    /**
     * The registry is added to the push center once, when the single instance is made.
     */
    private val chatListenerRegistry = ChatChangeListenerRegistry().also { ChatPushCenter.getInstance().addListener(it) }
    /**
     * Filled and emptied by updateChatState; an id is held at most once, however often its chat is
     * marked open.
     */
    private val openChats = ConcurrentHashMap.newKeySet<String>()
    /**
     * Filled only by getChatTabStore, one store per chat id; resetChatState does not clear it.
     */
    private val tabStores = ConcurrentHashMap<String, ChatTabStore>()
    /** The link previews of each chat, by URL, and where they were updated. */
    private val chatHangPoints = ConcurrentHashMap<String, Pair<ChatHitPointExtraParams.Occasion, Map<String, PreviewHangPoint>>>()

    /**
     * Written through setInteractive and set back to true by resetChatState; volatile so that a
     * write on one thread is seen by reads on others.
     */
    @Volatile
    var isInteractive = true
        private set

    @Volatile
    var isTypingTranslateEnabled = false
        private set

    /** Whether messages show their translation. */
    class TranslateSetting {
        @Volatile
        var isEnabled = false
    }

    /**
     * One shared object whose flag setMessageTranslateEnabled writes, so holders of it see later
     * changes.
     */
    @JvmField
    val translateSetting = TranslateSetting()

    fun getChatService(): IChatService = chatService

    /**
     * Looked up from the service locator on every call rather than kept.
     */
    fun getTranslateService(): ITranslateService = ServiceLocator.getService(LarkContext.getApplication(), ITranslateService::class.java)

    fun getChatterNameProvider(): ChatterNameProvider = object : ChatterNameProvider {
        // The display name under the rule wins; only when it is missing and fallbackToName is true
        // does the plain name stand in, otherwise the result is null.
        override fun getName(chatter: Chatter?, rule: ChatterNameDisplayRule, fallbackToName: Boolean) =
            getDisplayName(chatter, rule) ?: chatter?.name?.takeIf { fallbackToName }

        // An empty display name from the chatter service counts as none, so getName can fall back.
        override fun getDisplayName(chatter: Chatter?, rule: ChatterNameDisplayRule) =
            ImSdkServiceLocator.getChatterService().getDisplayName(chatter, rule).ifEmpty { null }
    }

    /** Feature switches of chats, by the app's feature gates. */
    inner class ChatFeatureConfig {
        /**
         * Each scene has its own gate, keyed by the scene appended to a common prefix.
         */
        fun isSecretChatEnable(scene: String?) = FeatureGatingModule.getFeatureGatingService().isEnable("im.chat.secret.$scene")

        /** The chat list is ready once a chat has opened. */
        fun isChatListReady() = openChats.isNotEmpty()
    }

    fun getChatFeatureConfig() = ChatFeatureConfig()

    fun openThread(context: Context, bundle: ReplyInThreadBundle) = ReplyInThreadLauncher.open(context, bundle)

    /**
     * Only the bundle fields listed here reach the chat screen; teamId is null when the bundle has
     * no team bundle.
     */
    fun openChat(context: Context, bundle: ChatBundle) = ImModule.openLink(context, "chat/open", "chatId" to bundle.chatId,
        "chatMode" to bundle.chatMode, "secret" to bundle.isSecretChat, "position" to bundle.position, "scrollPosition" to bundle.scrollPosition,
        "keyword" to bundle.searchKeyword, "source" to bundle.source, "sourceType" to bundle.sourceType, "teamId" to bundle.teamBundle?.teamId)

    inner class ChatDetailLauncher {
        fun getChatShareText(context: Context): String = context.getString(R.string.im_chat_share_text)

        // Opens by chat id and mode only, with no position, keyword or source.
        fun openChatWindow(context: Context, chat: Chat) = openChat(context, ChatBundle.builder().chatId(chat.id).chatMode(chat.chatMode).build())

        fun openChatDetail(context: Context, chat: Chat) = ImModule.openLink(context, "chat/detail", "chatId" to chat.id)
    }

    fun getChatDetailLauncher() = ChatDetailLauncher()

    inner class ChatSettingLauncher {
        fun shareChat(context: Context, chat: Chat) = ImModule.openLink(context, "chat/share", "chatId" to chat.id)

        fun openChatSettings(context: Context, chat: Chat) = ImModule.openLink(context, "chat/setting", "chatId" to chat.id)

        fun openChatProfile(context: Context, chat: Chat) = ImModule.openLink(context, "chat/profile", "chatId" to chat.id)

        /** Drops the messages of the chat that the user's core synced. */
        fun clearChatCache(chatId: String) = chatService.clearChatData(chatId, 0, 0, null)

        fun dismissChat(chatId: String) = chatService.dismissChat(chatId, null)
    }

    fun getChatSettingLauncher() = ChatSettingLauncher()

    fun getMessageParser() = MessageParser()

    fun getChatParser() = ChatParser

    fun getChatterParser() = ChatterParser

    fun getChatListenerRegistry() = chatListenerRegistry

    /** Marks a chat as open in a chat window, or closed. */
    fun updateChatState(isOpen: Boolean, chatId: String) {
        // Marking an open chat open again, or a closed one closed, changes nothing.
        if (isOpen) openChats += chatId else openChats -= chatId
    }

    fun releaseChats() = openChats.clear()

    /**
     * releaseChats empties only the open-chat set; this also forgets every chat's link previews
     * and makes the instance interactive again, while tab stores and translate switches stay as
     * they are.
     */
    fun resetChatState() {
        openChats.clear()
        chatHangPoints.clear()
        isInteractive = true
    }

    fun isChatVisible(chat: Chat) = chat.id in openChats

    fun isChatRestricted(chat: Chat) = chat.frozen

    /**
     * The other rules build on this one: sending also needs canPost, managing also needs admin,
     * and a chat that cannot send is read-only. A frozen chat where the user is admin is therefore
     * neither available, editable nor manageable.
     */
    fun isChatAvailable(chat: Chat) = chat.isMember && !chat.frozen && !chat.dissolved

    fun canSendMessage(chat: Chat) = isChatAvailable(chat) && chat.canPost

    fun isChatReadOnly(chat: Chat) = !canSendMessage(chat)

    fun isChatDisbanded(chat: Chat) = chat.dissolved

    fun canEditChat(chat: Chat) = isChatAvailable(chat)

    fun canManageChat(chat: Chat) = isChatAvailable(chat) && chat.admin

    /** Whether the login user pinned the chat to the top of the feed. */
    fun isPinned(chat: Chat) = chat.id in UserScopes.scopeOf(PassportImpl.currentSession() ?: UserSessions.defaultSession()).get(UserRustClient::class.java).pinned_chats

    /** Opens what a tapped message shows: its image or file, a shared profile, or the message in its chat. */
    fun handleMessageClick(context: Context, chatId: String?, message: Message) {
        // The content's class picks the screen: images and videos both open the image preview by
        // key, and any other content, text included, opens the message's chat at its position.
        // chatId is passed on only for a shared profile.
        when (val content = message.getContent<com.ss.android.lark.chat.export.entity.message.Content>()) {
            is ImageContent -> ImModule.openLink(context, "image/preview", "key" to content.key)
            is MediaContent -> ImModule.openLink(context, "image/preview", "key" to content.key)
            is FileContent -> ImModule.openLink(context, "file/preview", "key" to content.key)
            is ProfileContent -> ImModule.openLink(context, "contact/profile", "chatterId" to content.chatterId, "chatId" to chatId)
            else -> openChat(context, ChatBundle.builder().chatId(message.chatId).position(message.position).build())
        }
    }

    fun getThumbnailShowImage(content: MediaContent) = Image(content.key)

    fun getThumbnailShowImage(content: ImageContent) = Image(content.key)

    /** Summaries and digests of messages: their text, or the kind of content that they hold. */
    inner class MessageDigestProvider {
        // Branches are tried in order, so PostContent, tested first, wins over BaseTextContent
        // should a content be both; a post shows its filtered title, or its text when the title is
        // empty.
        fun getSummary(context: Context, message: Message, depth: Int): CharSequence = when (val content = message.getContent<com.ss.android.lark.chat.export.entity.message.Content>()) {
            is PostContent -> content.getTitleWithFilter(context).ifEmpty { content.richText.text }
            is BaseTextContent -> content.richText.text
            is ImageContent -> context.getString(R.string.im_summary_image)
            is MediaContent -> context.getString(R.string.im_summary_video)
            is FileContent -> context.getString(R.string.im_summary_file)
            is MergeForwardContent -> context.getString(R.string.im_summary_merge_forward)
            else -> context.getString(R.string.im_summary_message)
        }

        /** The summary on one line, cut to [maxLength] characters (0: whole), after its sender's name when [withSender]. */
        fun getDigest(context: Context, message: Message, withSender: Boolean, maxLength: Int): CharSequence {
            // Line breaks become spaces so the digest stays on one line.
            val summary = getSummary(context, message, 0).toString().replace('\n', ' ')
            // With no chatter found, or one without a name, the prefix is empty rather than a bare
            // colon.
            val sender = if (withSender) ImSdkServiceLocator.getChatterService().getChatter(message.fromId)?.name?.let { "$it: " }.orEmpty() else ""
            val digest = sender + summary
            // The limit counts sender and summary together, and the ellipsis comes on top: with
            // maxLength 10, "Ann: hello world" (16 characters) becomes "Ann: hello…", 11
            // characters.
            return if (maxLength > 0 && digest.length > maxLength) digest.take(maxLength) + "…" else digest
        }
    }

    fun getMessageDigestProvider() = MessageDigestProvider()

    inner class MergeForwardHelper {
        fun generateMergeForwardInfo(content: MergeForwardContent): MergeForwardInfo {
            val context = LarkContext.getApplication()
            val digests = getMessageDigestProvider()
            // Each merged message becomes one digest with its sender and no length limit, in the
            // order of content.messages; a missing source chat name puts an empty string into the
            // title.
            return MergeForwardInfo(context.getString(R.string.im_merge_forward_title, content.fromChatName.orEmpty()),
                content.messages.map { digests.getDigest(context, it, true, 0).toString() })
        }
    }

    fun getMergeForwardHelper() = MergeForwardHelper()

    /** Whether a chatter may post in a chat, by its post type: anyone, the owner and admins, or them and the whitelist. */
    inner class PermissionChecker {
        fun checkSenderPermission(chatId: String, senderId: String, callback: IGetDataCallback<Boolean>?) {
            // An unknown chat reports an error to the callback, if there is one, and stops before
            // the members are fetched.
            val chat = chatService.getChatById(chatId) ?: return callback?.onError(ErrorResult("no chat $chatId")) ?: Unit
            chatService.getChatChatters(chatId, object : IGetDataCallback<MutableList<ChatChatter>> {
                override fun onError(err: ErrorResult) {
                    callback?.onError(err)
                }

                override fun onSuccess(data: MutableList<ChatChatter>) {
                    // The sender must be in the chat's member list; anyone else is refused
                    // whatever the post type.
                    val sender = data.firstOrNull { it.id == senderId }
                    // Any role other than MEMBER counts as a manager.
                    val manager = sender != null && sender.role != ChatChatter.Role.MEMBER
                    callback?.onSuccess(sender != null && when (chat.postType) {
                        Chat.PostType.ANYONE -> true
                        Chat.PostType.ONLY_ADMIN -> manager
                        // In a WHITE_LIST chat a plain member may post only when their id is in
                        // postWhiteList.
                        Chat.PostType.WHITE_LIST -> manager || senderId in chat.postWhiteList
                    })
                }
            })
        }
    }

    fun getPermissionChecker() = PermissionChecker()

    /**
     * Blocks the calling thread until the translate service answers through its callback; an error
     * leaves the result false, and the latch makes the write in onSuccess visible once await
     * returns.
     */
    fun isAutoTranslateEnabled(): Boolean {
        var enabled = false
        val done = CountDownLatch(1)
        getTranslateService().getTranslateLanguages(object : IGetDataCallback<TranslateLanguageSetting> {
            override fun onError(err: ErrorResult) {
                done.countDown()
            }

            override fun onSuccess(data: TranslateLanguageSetting) {
                enabled = data.isAutoTranslate
                done.countDown()
            }
        })
        done.await()
        return enabled
    }

    fun setMessageTranslateEnabled(enabled: Boolean) {
        translateSetting.isEnabled = enabled
    }

    fun setTypingTranslateEnabled(enabled: Boolean) {
        isTypingTranslateEnabled = enabled
    }

    fun setInteractive(interactive: Boolean) {
        isInteractive = interactive
    }

    /** The items that a chat's tabs keep, by tab key and type. */
    class ChatTabStore {
        private val items = ConcurrentHashMap<Pair<String, Int>, List<String>>()

        fun save(key: String, type: Int, ids: List<String>) {
            // The ids are copied, so later changes to the caller's list do not reach the store.
            items[key to type] = ids.toList()
        }

        /**
         * A saved empty list counts the same as nothing saved.
         */
        fun contains(key: String, type: Int) = !items[key to type].isNullOrEmpty()
    }

    /**
     * getOrPut on a concurrent map hands out the same store for a chat id on every later call.
     */
    fun getChatTabStore(chatId: String): ChatTabStore = tabStores.getOrPut(chatId) { ChatTabStore() }

    /** Puts the files of merge-forwarded messages up for the audit: those not yet checked wait as invalid. */
    fun checkMergeForwardFiles(state: ReceiveCheckState, contents: LinkedHashMap<String, MergeForwardContent>) {
        // Every file in every merged message gets an entry; a key that already has a result keeps
        // it, and a new key starts as not valid.
        contents.values.flatMap { it.messages }.mapNotNull { it.getContent<com.ss.android.lark.chat.export.entity.message.Content>() as? FileContent }
            .forEach { state.results.getOrPut(it.key) { ValidateIMFileResult(it.key, false) } }
    }

    /** The message, or null when it is a file that the audit did not let through. */
    fun applyFileResult(message: Message, result: ValidateIMFileResult): Message? =
        message.takeIf { (it.getContent<com.ss.android.lark.chat.export.entity.message.Content>() as? FileContent)?.key != result.fileKey || result.isValid }

    /** Drops from a merge-forward message the files that the audit did not let through. */
    fun applyFileValidation(message: Message, results: Map<String, ValidateIMFileResult>) {
        // Only merge-forward messages change, and they get a new content object. A file inside is
        // dropped only when its result says invalid; a file without a result, and any message that
        // is not a file, stays.
        val content = message.getContent<com.ss.android.lark.chat.export.entity.message.Content>() as? MergeForwardContent ?: return
        message.setContent(MergeForwardContent(content.fromChatName, content.messages.filter { m ->
            (m.getContent<com.ss.android.lark.chat.export.entity.message.Content>() as? FileContent)?.let { results[it.key]?.isValid } != false
        }))
    }

    /**
     * The dialog shows the message's digest with its sender and no length limit.
     */
    fun buildForwardConfig(message: Message, context: Context) =
        BasicDialogContentConfig(context.getString(R.string.im_forward_title), getMessageDigestProvider().getDigest(context, message, true, 0))

    /**
     * The ids of the merged messages travel as one comma-separated string.
     */
    fun startMergeForwardActivity(activity: Activity, content: MergeForwardContent, messageId: String?, requestCode: Int, position: Int, chatId: String?) =
        ImModule.openLink(activity, "chat/merge_forward", "chatId" to chatId, "messageId" to messageId, "messageIds" to content.messages.joinToString(",") { it.id },
            "requestCode" to requestCode, "position" to position)

    fun forwardMessage(context: Context, from: Int, message: Message, chatId: String?) =
        ImModule.openLink(context, "chat/forward", "messageId" to message.id, "from" to from, "chatId" to chatId)

    /** Shows the reply button of a message, which opens the message's thread. */
    fun bindReplyButton(context: Context, button: TextView, message: Message) {
        button.text = context.getString(R.string.im_reply_in_thread)
        // The thread opens at the message's own chat and position.
        button.setOnClickListener { openThread(context, ReplyInThreadBundle.Builder().chatId(message.chatId).position(message.position).build()) }
    }

    /** Shows the menu of a message: reply in its thread, or forward it. */
    fun showButtonMenu(context: Context, anchor: View, message: Message) {
        // Each entry's click handler returns true, marking the click handled.
        PopupMenu(context, anchor).apply {
            menu.add(R.string.im_reply_in_thread).setOnMenuItemClickListener {
                openThread(context, ReplyInThreadBundle.Builder().chatId(message.chatId).position(message.position).build())
                true
            }
            menu.add(R.string.im_forward_title).setOnMenuItemClickListener {
                // Forwards with from set to 0 and the message's own chat as chatId.
                forwardMessage(context, 0, message, message.chatId)
                true
            }
        }.show()
    }

    fun openSecureMessage(context: Context, message: Message, token: Token) =
        ImModule.openLink(context, "chat/secure_message", "messageId" to message.id, "token" to token.id)

    fun showNoIMPermissionDialog(reason: String?) {
        // Without a reason, the default no-permission text is shown.
        Toast.makeText(UIHelper.getContext(), reason ?: UIHelper.getString(R.string.im_no_permission), Toast.LENGTH_LONG).show()
    }

    fun setRichTextFromMe(view: RichTextView, isFromMe: Boolean) =
        view.setTextColor(ContextCompat.getColor(view.context, if (isFromMe) R.color.im_text_from_me else R.color.im_text_from_others))

    /** Keeps a chat's link previews with where they were updated, and the app-wide ones. */
    fun updateUrlHangPoints(chatId: String, occasion: ChatHitPointExtraParams.Occasion, hangPoints: Map<String, PreviewHangPoint>) {
        // Keeps a copy of the previews for this chat, replacing what it held, together with the
        // occasion; the same previews also go to UrlPreviewHelper.
        chatHangPoints[chatId] = occasion to hangPoints.toMap()
        UrlPreviewHelper.updatePreviewHangPoints(hangPoints)
    }

    /** Hangs the previews (by URL) on the URLs of a text message that they are of. */
    fun applyUrlPreviews(message: Message, previews: Map<String, UrlCardPreviewEntity>): Message {
        val content = message.getContent<com.ss.android.lark.chat.export.entity.message.Content>() as? BaseTextContent ?: return message
        // A preview is matched when its URL appears anywhere in the message text as a substring.
        val found = previews.filterKeys { it in content.richText.text }
        // Previews already on the content stay, and a matched URL that is already there is
        // replaced by the new one; the content changes in place and the same message is returned.
        if (found.isNotEmpty()) content.previewHangPoints = content.previewHangPoints.orEmpty() + found.mapValues { (url, entity) -> PreviewHangPoint(url, entity) }
        return message
    }

    fun updateMessageState(message: Message, secret: Boolean) {
        message.secret = secret
    }

    fun showAbbreviationPopup(anchor: View, info: AbbreviationInfo, x: Float, y: Float) {
        // Only the parts present are shown, one per line; with neither, the popup is empty.
        val text = TextView(anchor.context).apply { text = listOfNotNull(info.fullName, info.description).joinToString("\n") }
        // The popup is placed at x and y, cut to whole pixels, from the top-start corner of the
        // anchor's window.
        PopupWindow(text, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true)
            .showAtLocation(anchor, Gravity.TOP or Gravity.START, x.toInt(), y.toInt())
    }

    /** Opens a tapped link through the app's link handling; false when it is no link. */
    fun handleLinkAction(action: LinkAction, chatId: String?): Boolean {
        val uri = android.net.Uri.parse(action.url)
        // A URL without a scheme, such as a bare path, is not treated as a link.
        if (uri.scheme.isNullOrEmpty()) return false
        val context = LarkContext.getApplication()
        // The intent is limited to this app's package, so only its own screens can take the link;
        // NEW_TASK is needed because the application context, not an activity, starts it.
        context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, uri).setPackage(context.packageName)
            .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }

    companion object {
        private val INSTANCE = CalcScrollPosConf()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
