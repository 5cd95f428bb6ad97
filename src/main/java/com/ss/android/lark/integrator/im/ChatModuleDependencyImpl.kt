/*
 * Adapts the host app's services to the chat module's dependency interface, mostly by forwarding
 * each call to a settings value, a feature gate, the passport session, the IM facade or an
 * app-link page. Most groups of calls are objects built once with the instance and returned by
 * their getters, while several smaller groups are built anew on each getter call. Shared state is
 * small: the push registry's listener lists, the AppComponent cache, the "im_host" preferences and
 * the current session's UserRustClient store, which holds drafts, muted chats and local messages.
 * The push registry registers itself with the passport when the instance is constructed, so
 * session changes reach the listeners that are added later.
 */
package com.ss.android.lark.integrator.im

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.PowerManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import app.chat.dependency.ChatModuleDependency
import app.chat.dependency.PushListenerRegistry
import app.chat.dependency.ReadEventDispatcher
import app.chat.dependency.TeamDependency
import appcomponent.AppComponent
import appcomponentfactory.AppComponentFactory
import chatheader.ChatHeader
import chatheaderinfo.ChatHeaderInfo
import com.bytedance.lark.rustclient.api.UserRustClient
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.obralix.lark.platform.component.milestone.MilestoneManager
import com.ss.android.lark.CalcScrollPosConf
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.auditsdk.v2.receivecheck.ReceiveCheckState
import com.ss.android.lark.auditsdk.v2.receivecheck.entity.ValidateIMFileResult
import com.ss.android.lark.biz.im.api.ChatPreviewInfo
import com.ss.android.lark.biz.im.api.ChatterNameDisplayRule
import com.ss.android.lark.biz.im.api.bundle.ChatBundle
import com.ss.android.lark.chat.chatwindow.chat.v2.push.ChatPushCenter
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chat.ChatSetting
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.MessageInfo
import com.ss.android.lark.chat.entity.message.SendStatus
import com.ss.android.lark.chat.entity.message.content.FileContent
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent
import com.ss.android.lark.chatwindow.view.preview.UrlPreviewHelper
import com.ss.android.lark.doc.entity.DocFeed
import com.ss.android.lark.export.entity.UrlCardPreviewEntity
import com.ss.android.lark.featuregating.FeatureGatingModule
import com.ss.android.lark.feed.interfaces.IDeviceNotifyListener
import com.ss.android.lark.feed.interfaces.ITimeFormatSettingObserver
import com.ss.android.lark.im.sdk.service.ImSdkServiceLocator
import com.ss.android.lark.main.app.widgets.MainViewContainer
import com.ss.android.lark.maintab.data.TabDataManager
import com.ss.android.lark.parser.internal.ChatParser
import com.ss.android.lark.parser.internal.MessageParser
import com.ss.android.lark.passport.signinsdk_api.account.TenantInfo
import com.ss.android.lark.passport.signinsdk_api.contants.ExternalSwitchReason
import com.ss.android.lark.passportc.api.PassportListener
import com.ss.android.lark.passportc.api.Passport
import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.passportc.internal.UserScopes
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.widget.richtext.RichText
import invitation.InvitationCallback
import messageview.MessageLongClickListener
import messageview.MessageViewListener
import org.json.JSONObject
import passport.chat.PassportDependencyProxy
import perfboost.PerfBoostDispatcher
import perfmonitor.PerfEnterChatMonitor
import pushlistener.AccountChangeListener
import pushlistener.TenantChangeListener
import session.ControlEventHolder
import session.SessionHolder
import switchuser.SwitchUserResult
import urlpreview.UrlPreviewCacheObserver
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import com.bytedance.lark.pb.basic.v1.Chat as PbChat
import com.bytedance.lark.pb.basic.v1.Chatter as PbChatter
import com.bytedance.lark.pb.basic.v1.Entity as PbEntity

/**
 * What the app gives the chat module: its settings and feature gates (from the settings sync), the
 * signed-in account (through the passport's user API), the chat service and the IM facade, the
 * main screen, and the pages that it opens by app link.
 */
class ChatModuleDependencyImpl(private val app: Application) : ChatModuleDependency {
    /**
     * A getter, not a stored field, so every use calls CalcScrollPosConf.getInstance() again
     * instead of holding one instance.
     */
    private val facade get() = CalcScrollPosConf.getInstance()
    /**
     * Also read through the facade on each use, so it follows whatever instance the facade returns
     * at that moment.
     */
    private val chatService get() = facade.getChatService()
    /**
     * Opened on each use. It stores the per-key flags "guide_<key>" for the guides and
     * "banner_closed_<id>" for the banners.
     */
    private val prefs get() = app.getSharedPreferences("im_host", Context.MODE_PRIVATE)
    /**
     * Returns the raw text of a setting. Callers parse it themselves and fall back to a default
     * when it is missing or not a number.
     */
    private fun setting(key: String) = SettingManager.getInstance().getValue(key)
    private fun gate(key: String) = FeatureGatingModule.getFeatureGatingService().isEnable(key)
    /**
     * Looked up on every call, so a session change is picked up at once. With no signed-in session
     * it uses the default session's scope instead.
     */
    private fun core() = UserScopes.scopeOf(PassportImpl.currentSession() ?: UserSessions.defaultSession()).get(UserRustClient::class.java)
    /**
     * Passes the path and the named parameters on to ImModule.openLink. The spread operator keeps
     * them as separate vararg entries.
     */
    private fun link(context: Context, path: String, vararg params: Pair<String, Any?>) = ImModule.openLink(context, path, *params)
    /**
     * Builds an opaque colour from the low 24 bits of the key's hash. For example, a hash of
     * 0x12345678 keeps 0x345678 and becomes 0xFF345678. A null key hashes to 0, which gives opaque
     * black.
     */
    private fun placeholder(key: String?) = ColorDrawable(0xFF000000.toInt() or (key.hashCode() and 0xFFFFFF))
    /**
     * Created on the first user id or tenant id lookup, and registered with Permission once at
     * that moment, not when the instance is constructed.
     */
    private val userApi by lazy { PassportDependencyProxy(PassportImpl, UserScopes).also { com.ss.android.lark.passportc.api.Permission.register(it) } }
    /**
     * Caches app components by class name for getComponent. ConcurrentMap.getOrPut may run the
     * factory more than once under contention, but it keeps only the first value stored.
     */
    private val components = ConcurrentHashMap<String, AppComponent>()
    /**
     * Created with the instance. Its init block registers it with PassportImpl, so each
     * ChatModuleDependencyImpl adds one passport listener.
     */
    private val pushRegistry = PushRegistry()

    /** The push listeners: chat pushes come from the chat service, session changes from the passport. */
    inner class PushRegistry : PushListenerRegistry, PassportListener {
        // Holds one list per listener interface. CopyOnWriteArrayList lets a listener remove
        // itself while the list is being iterated, because iteration runs over a snapshot.
        private val lists = ConcurrentHashMap<Class<*>, CopyOnWriteArrayList<Any>>()
        // Ignores a null listener and creates the list on the first add for a type. addIfAbsent
        // keeps one entry per listener, so adding the same listener twice still notifies it once.
        private fun add(type: Class<*>, l: Any?) = l?.let { lists.getOrPut(type) { CopyOnWriteArrayList() }.addIfAbsent(it) }
        // Does nothing when no list exists for the type. An emptied list stays in the map.
        private fun remove(type: Class<*>, l: Any?) = lists[type]?.remove(l)
        // Returns a new list with each entry cast to the asked type, or an empty list when none
        // were added for it.
        fun <T> listeners(type: Class<T>) = lists[type].orEmpty().map(type::cast)

        init {
            PassportImpl.registerListener(this)
        }

        // Hands out the PassportImpl singleton, the same object this registry listens to.
        override fun getPassport(): Passport = PassportImpl

        // Gives each session listener the holder's user session, or null when there is no holder.
        // The control event holder is not passed on.
        override fun onSessionChanged(sessionHolder: SessionHolder?, controlEventHolder: ControlEventHolder) =
            listeners(pushlistener.SessionListener::class.java).forEach { it.onSessionChanged(sessionHolder?.getUserSession()) }

        // Listeners are keyed by the interface they were added under, so one listener added as two
        // types is stored, and must be removed, under each type separately.
        override fun addPushListener(l: pushlistener.PushListener?) { add(pushlistener.PushListener::class.java, l) }
        override fun removePushListener(l: pushlistener.PushListener?) { remove(pushlistener.PushListener::class.java, l) }
        override fun addTimeFormatObserver(o: ITimeFormatSettingObserver?) { add(ITimeFormatSettingObserver::class.java, o) }
        override fun removeTimeFormatObserver(o: ITimeFormatSettingObserver?) { remove(ITimeFormatSettingObserver::class.java, o) }
        override fun addNotificationListener(l: pushlistener.NotificationListener?) { add(pushlistener.NotificationListener::class.java, l) }
        override fun removeNotificationListener(l: pushlistener.NotificationListener?) { remove(pushlistener.NotificationListener::class.java, l) }
        override fun addLifecycleListener(l: pushlistener.LifecycleListener?) { add(pushlistener.LifecycleListener::class.java, l) }
        override fun removeLifecycleListener(l: pushlistener.LifecycleListener?) { remove(pushlistener.LifecycleListener::class.java, l) }
        // Chat listeners go straight to ChatPushCenter, not to the type lists, so listeners()
        // returns none of them.
        override fun addChatListener(l: pushlistener.ChatPushListener?) { l?.let(ChatPushCenter.getInstance()::addListener) }
        override fun removeChatListener(l: pushlistener.ChatPushListener?) { l?.let(ChatPushCenter.getInstance()::removeListener) }
        override fun addAccountListener(l: pushlistener.AccountPushListener?) { add(pushlistener.AccountPushListener::class.java, l) }
        override fun removeAccountListener(l: pushlistener.AccountPushListener?) { remove(pushlistener.AccountPushListener::class.java, l) }
        override fun addSessionListener(l: pushlistener.SessionListener?) { add(pushlistener.SessionListener::class.java, l) }
        override fun removeSessionListener(l: pushlistener.SessionListener?) { remove(pushlistener.SessionListener::class.java, l) }
        override fun addPushObserver(o: pushlistener.PushObserver?) { add(pushlistener.PushObserver::class.java, o) }
        override fun removePushObserver(o: pushlistener.PushObserver?) { remove(pushlistener.PushObserver::class.java, o) }
        override fun addPushCallback(c: pushlistener.PushCallback?) { add(pushlistener.PushCallback::class.java, c) }
        // A public overload with the arguments swapped, so the outer objects can file listeners
        // under types this interface has no methods for, such as locale, UI mode, tenant and
        // preview-cache listeners. It takes a non-null listener, which is why callers return early
        // on null.
        fun add(l: Any, type: Class<*>) = add(type, l)
        fun remove(l: Any, type: Class<*>) = remove(type, l)
    }

    private val settingDependency = object : ChatModuleDependency.SettingDependency {
        // A null listener is skipped by the early return before it can reach the registry.
        override fun addUiModeChangeListener(l: com.ss.android.lark.uimode.UiModeChangeListener?) { pushRegistry.add(l ?: return, com.ss.android.lark.uimode.UiModeChangeListener::class.java) }
        override fun isFeatureEnabled() = gate("im.chat.setting")
        override fun addLocaleChangeListener(l: ChatModuleDependency.LocaleChangeListener?) { pushRegistry.add(l ?: return, ChatModuleDependency.LocaleChangeListener::class.java) }
        override fun removeLocaleChangeListener(l: ChatModuleDependency.LocaleChangeListener?) { pushRegistry.remove(l ?: return, ChatModuleDependency.LocaleChangeListener::class.java) }
        // Masks the night bits of uiMode. Only UI_MODE_NIGHT_YES gives true, so NIGHT_NO and
        // NIGHT_UNDEFINED both give false.
        override fun isSystemDarkMode() = app.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        // Checks against the current wall-clock time in milliseconds.
        override fun isCurrentUserInZenMode() = isInZenMode(System.currentTimeMillis())
        /** Zen mode lasts until the time that the setting "zen_mode_until" holds. */
        override fun isInZenMode(timeStamp: Long) = isZenModeAllowed() && (setting("zen_mode_until")?.toLongOrNull() ?: 0) > timeStamp
        override fun isZenModeAllowed() = gate("im.zen_mode")
        // Falls back to mode 0 when the setting is missing or not an integer.
        override fun getLanguageMode() = setting("language_mode")?.toIntOrNull() ?: 0
        // Reminders are on unless the setting is exactly "false", so a missing setting counts as
        // enabled.
        override fun isRemindEnabled() = setting("notification_remind") != "false"
        // Answers at once on the caller's thread with the stored level, or 0, and never reports an
        // error.
        override fun fetchNotificationSetting(callback: IGetDataCallback<Int>?) { callback?.onSuccess(setting("notification_level")?.toIntOrNull() ?: 0) }
        override fun preloadUserSetting() { ImSdkServiceLocator.getChatterService().syncLoginChatter() }
        // Passes the screenshot path as the "screenshot" parameter of the network-diagnose page
        // link.
        override fun openNetworkDiagnoseSetting(context: Context, screenshotPath: String?) = link(context, "setting/network_diagnose", "screenshot" to screenshotPath)
    }

    private val accountDependency = object : ChatModuleDependency.AccountDependency {
        // Signed in means the passport has a current session.
        override fun isLoggedIn() = PassportImpl.currentSession() != null
        // Reports exactly what isLoggedIn reports.
        override fun isRegistered() = isLoggedIn
        // Turns a null user id from the passport proxy into an empty string.
        override fun getUserId(): String = userApi.getUserId().orEmpty()
        // Turns a null tenant id into an empty string, which isCustomer then reads as having no
        // tenant.
        override fun getTenantId(): String = userApi.getTenantId2().orEmpty()
        /** A customer signed in without a tenant. */
        override fun isCustomer() = isLoggedIn && tenantId.isEmpty()
    }

    private val tenantDependency = object : ChatModuleDependency.TenantDependency {
        override fun registerTenantListener(l: TenantChangeListener?) { pushRegistry.add(l ?: return, TenantChangeListener::class.java) }
        override fun unregisterTenantListener(l: TenantChangeListener?) { pushRegistry.remove(l ?: return, TenantChangeListener::class.java) }
        override fun registerAccountListener(l: AccountChangeListener?) { pushRegistry.add(l ?: return, AccountChangeListener::class.java) }
        override fun unregisterAccountListener(l: AccountChangeListener?) { pushRegistry.remove(l ?: return, AccountChangeListener::class.java) }
        // Gives at most one entry: the current session's tenant, when it has a non-empty id. That
        // id is used for both fields of TenantInfo.
        override fun getTenantList() = listOfNotNull(PassportImpl.currentSession()?.takeIf { it.tenantId.isNotEmpty() }?.let { TenantInfo(it.tenantId, it.tenantId) })
        // Counts the entries of getTenantList, so the result is 0 or 1.
        override fun getLocalTenantAccountUserAccount() = tenantList.size
        // Because getTenantList gives zero or one entries, this is true in every state.
        override fun isSimpleTenant() = tenantList.size <= 1
        /** Only the signed-in account's tenant is held, so only a switch to it succeeds. */
        override fun switchUser(context: Context, tenantId: String?, reason: ExternalSwitchReason?, callback: IGetDataCallback<SwitchUserResult>?) {
            // For example, with a session in tenant "t1", a switch to "t1" reports that session's
            // user and tenant ids. A switch to "t2", or to null, reports an error naming the asked
            // tenant.
            val session = PassportImpl.currentSession()?.takeIf { it.tenantId == tenantId }
            if (session != null) callback?.onSuccess(SwitchUserResult(session.userId, session.tenantId)) else callback?.onError(ErrorResult("no account in tenant $tenantId"))
        }
    }

    private val chatDependency = object : ChatModuleDependency.ChatDependency {
        // Fetches the chat first, from the server when sync is true. Only on success does it open
        // the chat window, using the given mode or else the chat's own mode, and then notify the
        // callback. On error nothing opens and the error is passed on.
        private fun open(context: Context, chatId: String?, mode: Chat.ChatMode?, sync: Boolean, callback: IGetDataCallback<Chat>?) =
            chatService.fetchChat(chatId, sync, object : IGetDataCallback<Chat> {
                override fun onError(err: ErrorResult) { callback?.onError(err) }
                override fun onSuccess(data: Chat) {
                    facade.openChat(context, ChatBundle.builder().chatId(data.id).chatMode(mode ?: data.chatMode).build())
                    callback?.onSuccess(data)
                }
            })

        // Of its parameters, only the context, chat id, mode, sync flag and callback reach open.
        override fun openChat(fragment: Fragment?, context: Context, chatId: String?, chatMode: Chat.ChatMode?, isNeedSyncServer: Boolean, fromId: String?, appLink: String?,
                              appId: String?, pageFlag: Int, callback: IGetDataCallback<Chat>?) = open(context, chatId, chatMode, isNeedSyncServer, callback)
        override fun openChatWithParams(context: Context, chatId: String?, mode: Chat.ChatMode?, isNeedSyncServer: Boolean, fromId: String?, appLink: String?,
                                        appId: String?, pageFlag: Int, callback: IGetDataCallback<Chat>?) = open(context, chatId, mode, isNeedSyncServer, callback)
        // Opens without a server sync and without a callback. The animation flag and page flag are
        // not used.
        override fun openChatById(context: Context, chatId: String?, isNeedAnimation: Boolean, pageFlag: Int) = open(context, chatId, null, false, null)
        override fun clearCache() = facade.releaseChats()
        override fun createChatHeader(headerInfo: ChatHeaderInfo) = ChatHeader(headerInfo)
        override fun openChatSetting(context: Context, fragment: Fragment?, chatId: String?, pageFlag: Int) = link(context, "chat/setting", "chatId" to chatId)
        // Opens the chat scrolled to the message's position, without fetching the chat first.
        override fun openMessageDetail(context: Context, chat: Chat, messageInfo: MessageInfo) =
            facade.openChat(context, ChatBundle.builder().chatId(chat.id).position(messageInfo.message.position).build())
        override fun setChatMuted(chatId: String, mute: Boolean, callback: IGetDataCallback<Void?>?) {
            // Updates the session store's muted chat ids directly, then reports success with null
            // at once.
            if (mute) core().muted_chats += chatId else core().muted_chats -= chatId
            callback?.onSuccess(null)
        }
        // Both checks ask about the fixed key "chat", so the answer is the same for every chat id.
        override fun fetchSecretChatEnabled(callback: IGetDataCallback<Boolean>?) { callback?.onSuccess(facade.getChatFeatureConfig().isSecretChatEnable("chat")) }
        override fun isSecretChatEnable(chatId: String?) = facade.getChatFeatureConfig().isSecretChatEnable("chat")
        override fun getChatById(chatId: String?) = chatService.getChatById(chatId)
        override fun fetchChatById(chatId: String?, callback: IGetDataCallback<Chat>?) = chatService.fetchChat(chatId, true, callback)
        // Parses each chat for the current user id, which is null when signed out. The !! throws a
        // NullPointerException if the parser gives back null for any entry.
        override fun convertChats(chatsPb: Map<String, PbChat>) = chatsPb.mapValues { ChatParser.parse(it.value, PassportImpl.currentSession()?.userId)!! }
        override fun forwardMessage(context: Context, from: Int, message: Message, chatId: String?) = facade.forwardMessage(context, from, message, chatId)
        override fun getResourceCleanScene(message: Message) = resourceclean.ResourceCleanHelper.getResourceCleanScene(message)
        override fun openChatPreview(context: Context, previewInfo: ChatPreviewInfo) = link(context, "chat/preview", "chatId" to previewInfo.chatId)
        // Secret messages and recalled messages cannot be forwarded.
        override fun isMessageForwardable(message: Message) = !message.secret && !message.recalled
        // Shows a solid colour taken from the avatar key. No image is fetched.
        override fun loadAvatar(imageView: ImageView, avatarKey: String?) = imageView.setImageDrawable(placeholder(avatarKey))
        // Compares the current tab id with CHAT_TAB, "conversation".
        override fun isInChatTab() = TabDataManager.getCurrentAppId() == CHAT_TAB
        override fun saveDraft(chatId: String, richText: String?) {
            // A null or empty draft removes the saved one. getRichTextDraft reads the same map
            // back.
            if (richText.isNullOrEmpty()) core().drafts.remove(chatId) else core().drafts[chatId] = richText
        }
        // Returns a parser that keeps all of the ChannelParser defaults.
        override fun getChannelParser() = object : channel.ChannelParser {}
        /** Keeps the send status and recall of the given messages in the local data. */
        override fun updateMessages(chatId: String?, messages: List<Message>) = messages.forEach { m ->
            core().local.messages[m.id]?.takeIf { it.chat_id == chatId }?.let { it.send_status = m.sendStatus.ordinal; it.is_recalled = m.recalled }
        }
        override fun parseMessagesFromEntity(entity: PbEntity) = entity.messages.mapValues { MessageParser.parse(it.value) }
        override fun getUrlPreviewsFromCache(messages: Map<String, List<String>>) =
            messages.mapValues { (_, urls) -> urls.mapNotNull { UrlPreviewHelper.hangPoints[it]?.urlCardPreviewEntity?.let { e -> it to e } }.toMap() }
        override fun getMessagesByIds(id: List<String>) = ImSdkServiceLocator.getMessageService().getMessagesMap(id)
        override fun addPreviewCacheObserver(o: UrlPreviewCacheObserver?) { pushRegistry.add(o ?: return, UrlPreviewCacheObserver::class.java) }
        override fun removePreviewCacheObserver(o: UrlPreviewCacheObserver?) { pushRegistry.remove(o ?: return, UrlPreviewCacheObserver::class.java) }
        override fun attachUrlPreviews(message: Message, h5UrlMap: Map<String, UrlCardPreviewEntity>) = facade.applyUrlPreviews(message, h5UrlMap)
        // Deletes by the message id through the IM SDK's message service.
        override fun deleteMessage(message: Message) = ImSdkServiceLocator.getMessageService().deleteMessage(message.id)
        // Returns false without showing a menu when canShowMenu refuses, so the long click is not
        // consumed. The given listener is not called.
        override fun onMessageLongClick(view: View, messageInfo: MessageInfo, listener: MessageLongClickListener?): Boolean {
            if (!canShowMenu(view)) return false
            facade.showButtonMenu(view.context, view, messageInfo.message)
            return true
        }
        override fun parseChatterMapFromEntity(entity: PbEntity) = entity.chatters.mapValues { ChatParser.parseChatter(it.value) }
        override fun createMessageView(parent: ViewGroup, messageInfo: MessageInfo, listener: MessageViewListener?): View =
            TextView(parent.context).apply { text = facade.getMessageDigestProvider().getDigest(parent.context, messageInfo.message, true, 0) }
        override fun openChatterProfile(context: Context, chatterId: String, firType: Int) = link(context, "contact/profile", "chatterId" to chatterId, "source" to firType)
        // The menu needs the view attached to a window and the facade to be interactive.
        override fun canShowMenu(view: View) = view.isAttachedToWindow && facade.isInteractive
        override fun showMergeForwardContents(state: ReceiveCheckState, mergeForwardMap: LinkedHashMap<String, MergeForwardContent>) = facade.checkMergeForwardFiles(state, mergeForwardMap)
        override fun checkFileValid(message: Message, validKeys: Map<String, ValidateIMFileResult>) =
            (message.getContent<com.ss.android.lark.chat.export.entity.message.Content>() as? FileContent)?.let { validKeys[it.key]?.isValid } != false
        override fun fetchChatSetting(chatId: String?, isFetchServer: Boolean, callback: IGetDataCallback<ChatSetting>?) = chatService.fetchChatSetting(chatId, isFetchServer, callback)
        override fun getChatterDisplayName(chatter: com.ss.android.lark.chat.entity.chatter.Chatter?) =
            facade.getChatterNameProvider().getName(chatter, ChatterNameDisplayRule.ALIAS_NICKNAME_NAME, true)
        override fun convertChatters(map: Map<String, PbChatter>) = map.mapValues { ChatParser.parseChatter(it.value) }
        override fun openChatList(context: Context) = link(context, "feed")
    }

    private val mainDependency = object : ChatModuleDependency.MainDependency {
        // Starts as false. notifyMainTabFragmentContentDraw only ever sets it to true, and nothing
        // here sets it back.
        private val tabChangeNotice = MutableLiveData(false)
        // Opens the drawer only when the context is an Activity whose layout has the drawer
        // container. Otherwise the call does nothing.
        override fun openGroupSidebarDrawer(context: Context) { (context as? Activity)?.findViewById<MainViewContainer>(R.id.drawer_container)?.openDrawer() }
        // postValue hands the value to the main thread, so observers see it later. When several
        // posts come before it runs, only the last one is delivered.
        override fun notifyMainTabFragmentContentDraw(fragmentName: String?) = tabChangeNotice.postValue(true)
        // The first-content, first-data and first-frame notices all make the same markReady call.
        override fun notifyBootMileStoneFirstContentDraw(fragmentName: String?) = MilestoneManager.getInstance().markReady()
        override fun notifyBootMileStoneFirstDataLoaded(fragmentName: String?) = MilestoneManager.getInstance().markReady()
        override fun notifyBootMileStoneFirstFrameDraw(fragmentName: String?) = MilestoneManager.getInstance().markReady()
        override fun isTabEnable(tab: String) = TabDataManager.isTabEnabled(tab)
        override fun getTabChangeNoticeStatus() = tabChangeNotice
        // Calls onFinish at once, without showing a guide.
        override fun showGuideIfNeed(onFinish: () -> Unit) { onFinish() }
    }

    private val guideDependency = object : ChatModuleDependency.GuideDependency {
        // Only moves the focus to the given view. The preview activity is not used.
        override fun showGuide(suffix: View, previewActivity: Activity?) { suffix.requestFocus() }
        /** True when the guide was not yet completed. */
        override fun completeGuide(guideKey: String): Boolean = checkToShow(guideKey).also { prefs.edit().putBoolean("guide_$guideKey", true).apply() }
        // A key never completed reads as false, so its guide is shown.
        override fun checkToShow(guideKey: String) = !prefs.getBoolean("guide_$guideKey", false)
        // Opens through the application context. The fragment manager is not used.
        override fun showOnBoardingDialog(fragmentManager: FragmentManager?, token: String?, from: String?) = link(app, "onboarding", "token" to token, "from" to from)
        override fun openForceFormPage(context: Context, formUrl: String?) = link(context, "form", "url" to formUrl)
    }

    override fun updateDeviceNotifyStatus(listener: IDeviceNotifyListener?) {
        // Reports at once, on the caller's thread, whether notifications are enabled for the app.
        listener?.onDeviceNotifyChanged(androidx.core.app.NotificationManagerCompat.from(app).areNotificationsEnabled())
    }

    /**
     * Takes the first locale of the application's resource configuration.
     */
    override fun getCacheLanguageSetting(): Locale = app.resources.configuration.locales[0]

    /** A dot in the colour of the first status's icon, or none without a status. */
    override fun getCustomStatusBigDrawable(context: Context, customStatuses: List<PbChatter.ChatterCustomStatus>?, isChat: Boolean): Drawable? =
        customStatuses?.firstOrNull()?.let { status -> GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor((placeholder(status.iconKey) as ColorDrawable).color) } }

    /**
     * Gives the icon key of the first status, or null when the list is null or empty.
     */
    override fun getCustomStatusIconKey(customStatuses: List<PbChatter.ChatterCustomStatus>?) = customStatuses?.firstOrNull()?.iconKey
    /**
     * Returns the same registry that the other groups file their listeners into.
     */
    override fun getPushDependency(): PushListenerRegistry = pushRegistry
    override fun getContext(): Context = app
    override fun getSettingDependency() = settingDependency
    /**
     * A new object is returned on each call, but all of them share the one components cache.
     */
    override fun getAppConfigDependency() = object : ChatModuleDependency.AppConfigDependency {
        // The cast to T is unchecked, so a component stored under the same name with a different
        // type fails only where the caller uses it.
        @Suppress("UNCHECKED_CAST")
        override fun <T : AppComponent> getComponent(clazzName: String, factory: AppComponentFactory): T = components.getOrPut(clazzName) { factory.create() } as T
        // True once getComponent has stored a component under that name.
        override fun hasComponent(clazzName: String) = components.containsKey(clazzName)
        override fun addLeanModeChangeListener(l: com.ss.android.lark.biz.im.api.LeanModeChangeListener?) { pushRegistry.add(l ?: return, com.ss.android.lark.biz.im.api.LeanModeChangeListener::class.java) }
    }
    override fun getAccountDependency() = accountDependency
    override fun getTenantDependency() = tenantDependency
    override fun getChatDependency() = chatDependency
    /**
     * Each fragment gets its own callback, which remembers the last view attached to it.
     */
    override fun getMultitaskDependency() = ChatModuleDependency.FragmentVisibilityFactory { fragment ->
        object : ChatModuleDependency.FragmentVisibilityCallback {
            private var view: View? = null
            // Before a view is attached, this does nothing. Hiding uses INVISIBLE, so the view
            // keeps its layout space.
            override fun setUserVisibleHint(visible: Boolean) { view?.visibility = if (visible) View.VISIBLE else View.INVISIBLE }
            override fun attachView(view: View) { this.view = view }
        }
    }
    /**
     * Wraps the saved draft text in a RichText, and gives null when no draft is saved.
     */
    override fun getRichTextDraft(chatId: String?): RichText? = core().drafts[chatId]?.let { RichText(it) }
    override fun getFeatureGatingDependency() = ChatModuleDependency.FeatureGatingDependency { gate(it) }
    override fun getMainDependency() = mainDependency
    /**
     * Like loadAvatar, this only sets the key's placeholder colour. A null view is skipped.
     */
    override fun getImageDependency() = ChatModuleDependency.ImageDependency { _, key, _, imageView, _, _ -> imageView?.setImageDrawable(placeholder(key)) }
    override fun onHideLoadingStart() = MilestoneManager.getInstance().markReady()
    /**
     * Re-syncs the login chatter after the login info changes.
     */
    override fun onTriggerLoginInfoChangedEnd() = ImSdkServiceLocator.getChatterService().syncLoginChatter()
    override fun onGetFeedCardsStart() = Unit
    override fun onGetFeedCardsEnd() = MilestoneManager.getInstance().markReady()
    /**
     * Stores "banner_closed_<id>" as true in the "im_host" preferences.
     */
    override fun getBannerDependency() = ChatModuleDependency.BannerDependency { prefs.edit().putBoolean("banner_closed_$it", true).apply() }
    override fun getInvitationDependency() = object : ChatModuleDependency.InvitationDependency {
        override fun openInvitation() = link(app, "invitation")
        // Opens the invitation page with the caller id as "from". The callback is not called.
        override fun showInvitationDialog(context: Context, fromID: String?, callback: InvitationCallback?) = link(context, "invitation", "from" to fromID)
    }
    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the application.
     * If no app can handle the URL, startActivity throws ActivityNotFoundException.
     */
    override fun openUrl(context: Context, url: String) = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    override fun startSearchMainPage(context: Context, fragment: Fragment?, chatId: String?, chatType: Int) = link(context, "search", "chatId" to chatId, "chatType" to chatType)
    /**
     * The overload without a query passes a null query on.
     */
    override fun openLittleApp(appId: String?, path: String?, appSource: String?) = openLittleApp(appId, path, null, appSource)
    override fun openLittleApp(appId: String?, path: String?, query: String?, app_source: String?) =
        link(app, "mini_program", "appId" to appId, "path" to path, "query" to query, "source" to app_source)
    /**
     * An upgrade is required only when the setting is exactly "true".
     */
    override fun getUpgradeDependency() = ChatModuleDependency.UpgradeDependency { setting("upgrade_required") == "true" }
    /**
     * Each call builds a new dispatcher, and the next line likewise builds a new monitor, so
     * neither keeps state between calls.
     */
    override fun getPerfBoostDispatcher() = PerfBoostDispatcher()
    override fun getPerfEnterChatMonitor() = PerfEnterChatMonitor()
    override fun getDingControllerDependency() = object : ChatModuleDependency.DingDependency {
        // Adds up the unread counts of every chat in the session's local store. For example, chats
        // with 2, 0 and 5 unread give 7. Each call asks the message service once per chat.
        override fun getUnreadDingCount() = core().local.chats.keys.sumOf { ImSdkServiceLocator.getMessageService().getUnreadCount(it) }
        override fun startDingService() = Unit
        override fun stopDingService() = Unit
    }
    override fun getDeviceManagerDependency() = object : ChatModuleDependency.DeviceManagerDependency {}
    override fun getNotificationDependency() = object : ChatModuleDependency.NotificationSettings {
        // The switch shows only when the setting is exactly "true".
        override fun isShowForegroundSwitch() = setting("notification_foreground_switch") == "true"
        // A missing setting parses as an empty object. Text that is not valid JSON makes the
        // JSONObject constructor throw JSONException.
        override fun getNotificationAliveSetting() = JSONObject(setting("notification_alive") ?: "{}")
        // True when the app is exempt from the system's battery optimizations.
        override fun isInPowerWhitelist() = (app.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(app.packageName)
    }
    override fun getBrowserDependency() = object : ChatModuleDependency.BrowserDependency {
        // Both web calls open the URL through openUrl's ACTION_VIEW intent. The headers, chat id
        // and fragment are not passed on.
        override fun openWebPage(context: Context, lastChatId: String?, previousWebUrl: String, headers: Map<String, String>?, fragment: Fragment?) = openUrl(context, previousWebUrl)
        override fun openWebPageInPlace(context: Context, lastChatId: String?, previousWebUrl: String, headers: Map<String, String>?) = openUrl(context, previousWebUrl)
    }
    override fun getGuideDependency() = guideDependency
    override fun onNotificationReadEvent() = ReadEventDispatcher.dispatchReadEvent()
    override fun getTeamDependency() = object : TeamDependency {}
    override fun getDocDependency() = object : ChatModuleDependency.DocDependency {
        // Always reports an error, naming the link it was asked for.
        override fun pullDocFeed(vcLink: String?, callback: IGetDataCallback<DocFeed>?) { callback?.onError(ErrorResult("no docs feed of $vcLink in the chat module")) }
        override fun getDocUrlWithParams(docUrl: String, params: Map<String, String>?) =
            Uri.parse(docUrl).buildUpon().apply { params?.forEach { (k, v) -> appendQueryParameter(k, v) } }.build().toString()
        override fun preloadDoc(docUrls: List<String>?) = Unit
    }
    /** 1 while the device has a connected network, else 0. */
    override fun getWschannelDependency() = ChatModuleDependency.WschannelDependency {
        // activeNetworkInfo is null when there is no default network, and that case also gives 0.
        if ((app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true) 1 else 0
    }
    override fun preloadLittleApp(type: Int) = Unit
    override fun getUGDependency() = object : ChatModuleDependency.UGDependency {
        override fun tryExposeRichDialog(context: Context) = Unit
        // Gives the current session's session string, or an empty one when signed out.
        override fun getUGSessionId() = PassportImpl.currentSession()?.session.orEmpty()
    }

    companion object {
        /**
         * The tab id that isInChatTab compares against the current tab.
         */
        const val CHAT_TAB = "conversation"
    }
}
