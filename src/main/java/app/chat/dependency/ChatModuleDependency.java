/*
 * Declares what the chat code needs from its host application as one interface. The needs are
 * split into nested interfaces for settings, app components, account, tenant, chat, main screen,
 * guides, docs and other areas, and a getter on the outer interface returns each of them. A caller
 * takes the outer object, asks it for the nested piece it needs, and calls into that piece.
 * Lookups that finish later report through an IGetDataCallback, while immediate ones return their
 * value directly. Listener and observer types come in add and remove pairs, and the remove call is
 * given the same instance that was added.
 */
package app.chat.dependency;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;

import com.bytedance.lark.pb.basic.v1.Chatter;
import com.bytedance.lark.pb.basic.v1.Entity;
import com.larksuite.framework.callback.IGetDataCallback;
import com.ss.android.lark.auditsdk.v2.receivecheck.ReceiveCheckState;
import com.ss.android.lark.auditsdk.v2.receivecheck.entity.ValidateIMFileResult;
import com.ss.android.lark.biz.im.api.ChatPreviewInfo;
import com.ss.android.lark.biz.im.api.LeanModeChangeListener;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chat.ChatSetting;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;
import com.ss.android.lark.doc.entity.DocFeed;
import com.ss.android.lark.export.entity.UrlCardPreviewEntity;
import com.ss.android.lark.feed.interfaces.IDeviceNotifyListener;
import com.ss.android.lark.forwardv3.messageforward.SingleSource;
import com.ss.android.lark.image.entity.ResourceCleanScene;
import com.ss.android.lark.passport.signinsdk_api.account.TenantInfo;
import com.ss.android.lark.passport.signinsdk_api.contants.ExternalSwitchReason;
import com.ss.android.lark.uimode.UiModeChangeListener;
import com.ss.android.lark.widget.richtext.RichText;

import invitation.InvitationCallback;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import messageview.MessageLongClickListener;

import org.json.JSONObject;

import perfboost.PerfBoostDispatcher;

import pushlistener.AccountChangeListener;
import pushlistener.TenantChangeListener;

public interface ChatModuleDependency {

    /**
     * Settings the chat code reads or watches: UI mode, locale, dark mode, zen mode, language mode
     * and reminders. Locale listeners have both an add and a remove method here, while UI mode
     * listeners have only an add method.
     */
    interface SettingDependency {

        //注册ui模式监听
        void addUiModeChangeListener(UiModeChangeListener modeChangeListener);

        boolean isFeatureEnabled();

        void addLocaleChangeListener(LocaleChangeListener l);

        boolean isSystemDarkMode();

        boolean isCurrentUserInZenMode();

        /**
         * Unlike isCurrentUserInZenMode, this takes a timestamp, so a caller can ask about a
         * chosen moment rather than the present. The unit of the timestamp is left to the
         * implementation.
         */
        boolean isInZenMode(long timeStamp);

        boolean isZenModeAllowed();

        int getLanguageMode();

        boolean isRemindEnabled();

        /**
         * The only setting in this group delivered asynchronously: the Integer comes back through
         * the callback, not as a return value.
         */
        void fetchNotificationSetting(IGetDataCallback<Integer> callback);

        void removeLocaleChangeListener(LocaleChangeListener l);

        void preloadUserSetting();

        void openNetworkDiagnoseSetting(Context context, String screenshotPath);
    }

    /**
     * Looks up app components by a class name string. The result type T is taken from the caller's
     * context and is not tied to clazzName by this signature, so hasComponent can be used to check
     * before calling getComponent.
     */
    interface AppConfigDependency {
        <T extends appcomponent.AppComponent> T getComponent(String clazzName, appcomponentfactory.AppComponentFactory factory);

        boolean hasComponent(String clazzName);

        void addLeanModeChangeListener(LeanModeChangeListener leanModeChangeListener);
    }

    /**
     * Account facts read on demand. This group has no listeners; account-change listeners are
     * registered through TenantDependency.
     */
    interface AccountDependency {
        boolean isLoggedIn();

        boolean isRegistered();

        String getUserId();

        String getTenantId();

        boolean isCustomer();
    }

    /**
     * Tenant list and user switching, plus two listener pairs, one for tenant changes and one for
     * account changes. Each unregister method takes the same instance that was registered.
     */
    interface TenantDependency {

        void registerTenantListener(TenantChangeListener tenantChangeListener);

        void unregisterTenantListener(TenantChangeListener tenantChangeListener);

        List<TenantInfo> getTenantList();

        int getLocalTenantAccountUserAccount();

        boolean isSimpleTenant();

        void registerAccountListener(AccountChangeListener accountListener);

        void unregisterAccountListener(AccountChangeListener accountListener);

        /**
         * 切换账号
         *
         * @param tenantId 租户ID
         * @param extCompatible 外部兼容类型
         * @param callback 切换结果回调
         */
        void switchUser(Context context, String tenantId, ExternalSwitchReason extCompatible, IGetDataCallback<switchuser.SwitchUserResult> callback);
    }

    /**
     * Chat-level operations: opening screens, reading and converting chats, messages and chatters,
     * drafts, URL previews and message views. Several members come as a pair: a synchronous read
     * and a callback-based fetch of the same thing, such as getChatById and fetchChatById.
     */
    interface ChatDependency {

        /**
         * Delivers the opened Chat through the callback. It takes the same inputs as
         * openChatWithParams, plus a leading Fragment.
         */
        void openChat(Fragment fragment, Context messageVisitor, String chatId, Chat.ChatMode chatMode,
                      boolean isNeedSyncServer, String fromId, String appLink, String appId, int pageFlag,
                      IGetDataCallback<Chat> callback);

        void clearCache();

        chatheader.ChatHeader createChatHeader(chatheaderinfo.ChatHeaderInfo headerInfo);

        void openChatSetting(Context context, Fragment fragment, String chatId, int pageFlag);

        void openMessageDetail(Context context, Chat chat, MessageInfo messageInfo);

        void openChatById(Context context, String chatId, boolean isNeedAnimation, int pageFlag);

        void setChatMuted(String chatId, boolean mute, IGetDataCallback<Void> callback);

        void fetchSecretChatEnabled(IGetDataCallback<Boolean> callback);

        boolean isSecretChatEnable(String chatId);

        Chat getChatById(String chatId);

        void fetchChatById(String chatId, IGetDataCallback<Chat> callback);

        /**
         * Returns a map of entity Chat objects built from a map of protocol chats keyed by string.
         * convertChatters does the same for chatters.
         */
        Map<String, Chat> convertChats(Map<String, com.bytedance.lark.pb.basic.v1.Chat> chatsPb);

        void forwardMessage(Context context, @SingleSource int from, Message message, String chatId);

        ResourceCleanScene getResourceCleanScene(Message message);

        void openChatPreview(Context context, ChatPreviewInfo previewInfo);

        boolean isMessageForwardable(Message message);

        void loadAvatar(ImageView imageView, String avatarKey);

        boolean isInChatTab();

        void saveDraft(String chatId, String richText);

        channel.ChannelParser getChannelParser();

        void updateMessages(String chatId, List<Message> messages);

        Map<String, Message> parseMessagesFromEntity(Entity entity);

        /**
         * The input maps each key to a list of strings. The result goes one level deeper: it maps
         * each key to a second map from string to UrlCardPreviewEntity.
         */
        Map<String, Map<String, UrlCardPreviewEntity>> getUrlPreviewsFromCache(Map<String, List<String>> messages);

        Map<String, Message> getMessagesByIds(List<String> id);

        /**
         * Observer pair for the URL preview cache. The remove call takes the instance that was
         * added.
         */
        void addPreviewCacheObserver(urlpreview.UrlPreviewCacheObserver onUrlPreviewCacheChanged);

        void removePreviewCacheObserver(urlpreview.UrlPreviewCacheObserver onUrlPreviewCacheChanged);

        Message attachUrlPreviews(Message message, Map<String, UrlCardPreviewEntity> h5UrlMap);

        void deleteMessage(Message message);

        boolean onMessageLongClick(View view, MessageInfo messageInfo, MessageLongClickListener listener);

        Map<String, com.ss.android.lark.chat.entity.chatter.Chatter> parseChatterMapFromEntity(Entity entity);

        View createMessageView(ViewGroup parent, MessageInfo messageInfo, messageview.MessageViewListener listener);

        void openChatterProfile(Context context, String chatterId, int firType);

        boolean canShowMenu(View view);

        void openChatWithParams(Context context, String chatId, Chat.ChatMode mode, boolean isNeedSyncServer,
                                String fromId, String appLink, String appId, int pageFlag, IGetDataCallback<Chat> callback);

        /**
         * Takes a LinkedHashMap, so the merge-forwarded contents keep the insertion order the
         * caller built.
         */
        void showMergeForwardContents(ReceiveCheckState state,
                                      LinkedHashMap<String, MergeForwardContent> mergeForwardMap);

        boolean checkFileValid(Message message, Map<String, ValidateIMFileResult> validKeys);

        void fetchChatSetting(String chatId, boolean isFetchServer, IGetDataCallback<ChatSetting> callback);

        String getChatterDisplayName(com.ss.android.lark.chat.entity.chatter.Chatter chatter);

        Map<String, com.ss.android.lark.chat.entity.chatter.Chatter> convertChatters(Map<String, com.bytedance.lark.pb.basic.v1.Chatter> map);


        void openChatList(Context context);
    }

    /**
     * Builds one visibility callback for each fragment. The outer interface returns this factory
     * from getMultitaskDependency.
     */
    interface FragmentVisibilityFactory {
        FragmentVisibilityCallback createVisibilityCallback(Fragment fragment);
    }

    interface FragmentVisibilityCallback {
        void setUserVisibleHint(boolean visible);

        void attachView(View view);
    }

    interface FeatureGatingDependency {
        boolean isEnable(String property);
    }

    /**
     * Main-screen hooks. Each notify method takes a fragment name, so a report can be told apart
     * per fragment. showGuideIfNeed takes a Kotlin Function0 returning Unit as its completion
     * hook.
     */
    interface MainDependency {
        void openGroupSidebarDrawer(Context context);

        void notifyMainTabFragmentContentDraw(String fragmentName);

        void notifyBootMileStoneFirstContentDraw(String fragmentName);

        void notifyBootMileStoneFirstDataLoaded(String fragmentName);

        void notifyBootMileStoneFirstFrameDraw(String fragmentName);

        boolean isTabEnable(String tab);

        /**
         * Exposed as LiveData, so an observer receives the current value when it starts observing
         * and the new value after each change.
         */
        LiveData<Boolean> getTabChangeNoticeStatus();

        void showGuideIfNeed(Function0<Unit> onFinish);
    }

    interface ImageDependency {
        void loadImage(Context context, String key, String kPath, ImageView imageView, int width, int height);
    }

    interface BannerDependency {
        void putBannerCloseStatus(String bannerId);
    }

    interface InvitationDependency {
        void openInvitation();

        void showInvitationDialog(Context context, String fromID, InvitationCallback callback);
    }

    interface UpgradeDependency {
        boolean isUpgradeRequired();
    }

    /**
     * An unread count, plus a start and stop pair of service calls.
     */
    interface DingDependency {
        int getUnreadDingCount();

        void startDingService();

        void stopDingService();
    }

    interface DeviceManagerDependency {

    }

    interface SecondaryDependency {

    }

    interface TertiaryDependency {

    }

    /**
     * Receives both the previous and the new Locale, so a listener can compare them.
     */
    interface LocaleChangeListener {
        void onLocaleChanged(Locale oldLocale, Locale newLocale);
    }

    /**
     * getNotificationAliveSetting returns a raw JSONObject, and parsing it is left to the caller.
     */
    interface NotificationSettings {
        boolean isShowForegroundSwitch();

        JSONObject getNotificationAliveSetting();

        boolean isInPowerWhitelist();
    }

    interface BrowserDependency {

        void openWebPage(Context context, String lastChatId, String previousWebUrl,
                         Map<String, String> headers, Fragment fragment);

        void openWebPageInPlace(Context context, String lastChatId, String previousWebUrl,
                                Map<String, String> headers);
    }

    interface GuideDependency {

        void showGuide(View suffix, Activity previewActivity);

        boolean completeGuide(String guideKey);

        boolean checkToShow(String guideKey);

        void showOnBoardingDialog(FragmentManager fragmentManager, String token, String from);

        void openForceFormPage(Context context, String formUrl);
    }

    /**
     * pullDocFeed delivers a DocFeed through its callback. getDocUrlWithParams returns a URL
     * string built from a base URL and a parameter map. preloadDoc takes a list of URLs at once.
     */
    interface DocDependency {
        void pullDocFeed(String vcLink, IGetDataCallback<DocFeed> callback);

        String getDocUrlWithParams(String docUrl, Map<String, String> params);

        void preloadDoc(List<String> docUrls);
    }

    interface WschannelDependency {

        int getConnectionState();
    }

    interface UGDependency {
        void tryExposeRichDialog(Context context);
        String getUGSessionId();
    }

    /**
     * From here on come the top-level members: a getter for each nested dependency, along with
     * direct actions and startup progress hooks.
     */
    void updateDeviceNotifyStatus(IDeviceNotifyListener deviceNotifyListener);

    Locale getCacheLanguageSetting();

    Drawable getCustomStatusBigDrawable(Context context, List<Chatter.ChatterCustomStatus> customStatuses, boolean isChat);

    String getCustomStatusIconKey(List<Chatter.ChatterCustomStatus> customStatuses);

    PushListenerRegistry getPushDependency();

    Context getContext();

    SettingDependency getSettingDependency();

    AppConfigDependency getAppConfigDependency();

    AccountDependency getAccountDependency();

    TenantDependency getTenantDependency();

    ChatDependency getChatDependency();

    FragmentVisibilityFactory getMultitaskDependency();

    RichText getRichTextDraft(String chatId);

    FeatureGatingDependency getFeatureGatingDependency();

    MainDependency getMainDependency();

    ImageDependency getImageDependency();

    /**
     * Progress hooks with no arguments or results. onGetFeedCardsStart and onGetFeedCardsEnd are
     * named as a start and end pair.
     */
    void onHideLoadingStart();

    void onTriggerLoginInfoChangedEnd();

    void onGetFeedCardsStart();

    void onGetFeedCardsEnd();

    BannerDependency getBannerDependency();

    InvitationDependency getInvitationDependency();

    void openUrl(Context context, String url);

    void startSearchMainPage(Context context, Fragment fragment, String chatId, int chatType);

    /**
     * Three-argument form of openLittleApp. The four-argument overload further down adds a query
     * string between path and source.
     */
    void openLittleApp(String appId, String path, String appSource);

    UpgradeDependency getUpgradeDependency();

    PerfBoostDispatcher getPerfBoostDispatcher();

    perfmonitor.PerfEnterChatMonitor getPerfEnterChatMonitor();

    DingDependency getDingControllerDependency();

    DeviceManagerDependency getDeviceManagerDependency();

    NotificationSettings getNotificationDependency();

    BrowserDependency getBrowserDependency();

    GuideDependency getGuideDependency();

    void onNotificationReadEvent();

    TeamDependency getTeamDependency();

    DocDependency getDocDependency();

    void openLittleApp(String appId, String path, String query, String app_source);

    WschannelDependency getWschannelDependency();

    void preloadLittleApp(int type);

    UGDependency getUGDependency();
}
