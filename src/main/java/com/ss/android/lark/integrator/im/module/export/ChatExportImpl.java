/*
 * Serves as one injectable object that answers for nine chat-related dependency interfaces, so
 * that feature modules reach chat, message, forward, pin, bot and rich-text behavior through a
 * single instance. Most methods pass their arguments unchanged to the CalcScrollPosConf singleton,
 * to its chat service, or to static helpers, and return whatever those give back. A handful do
 * work of their own: they filter bots from member pages, build ChatBundle or ReplyInThreadBundle
 * objects for the open-chat paths, render rich-text previews, swap previewed URLs for titles in
 * digests, and adapt message-card and chat-link results into the types these interfaces expect.
 * The class keeps no fields, so every call reads shared state afresh from the singletons it
 * reaches.
 */
package com.ss.android.lark.integrator.im.module.export;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.bytedance.lark.pb.basic.v1.Entity;
import com.bytedance.supervisor.token.Token;
import com.larksuite.framework.callback.Entity.ErrorResult;
import com.larksuite.framework.callback.IGetDataCallback;
import com.larksuite.framework.utils.CollectionUtils;
import com.ss.android.lark.CalcScrollPosConf;
import com.ss.android.lark.auditsdk.v2.receivecheck.ReceiveCheckState;
import com.ss.android.lark.auditsdk.v2.receivecheck.entity.ValidateIMFileResult;
import com.ss.android.lark.biz.core.api.ContactSource;
import com.ss.android.lark.biz.core.api.ProfileLauncherService;
import com.ss.android.lark.biz.im.api.ChatQRCodeInfoResponse;
import com.ss.android.lark.biz.im.api.ChatterNameDisplayRule;
import com.ss.android.lark.biz.im.api.ReplyInThreadBundle;
import com.ss.android.lark.biz.im.api.bundle.ChatBundle;
import com.ss.android.lark.biz.im.api.bundle.ChatTeamBundle;
import com.ss.android.lark.biz.im.api.bundle.SourceType;
import com.ss.android.lark.chat.api.IChatParser;
import com.ss.android.lark.chat.api.IChatterParser;
import com.ss.android.lark.chat.api.service.IChatService;
import com.ss.android.lark.chat.api.service.impl.ChatTypeUtils;
import com.ss.android.lark.chat.chatwindow.chat.data.content.MessageContentHelper;
import com.ss.android.lark.chat.chatwindow.chat.v2.push.ChatPushCenter;
import com.ss.android.lark.chat.entity.chat.AddChatChatterApply;
import com.ss.android.lark.chat.entity.chat.AvatarMeta;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chat.ChatMeta;
import com.ss.android.lark.chat.entity.chat.ChatShareInfo;
import com.ss.android.lark.chat.entity.chat.ChatTabInfo;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.ChatChattersResult;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.BaseTextContent;
import com.ss.android.lark.chat.entity.message.content.ImageContent;
import com.ss.android.lark.chat.entity.message.content.MediaContent;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;
import com.ss.android.lark.chat.entity.message.content.PostContent;
import com.ss.android.lark.chat.entity.message.content.TextContent;
import com.ss.android.lark.chat.entity.translate.LanguageInfo;
import com.ss.android.lark.chat.export.entity.message.Content;
import com.ss.android.lark.chat.utils.ChatTimeRecorder;
import com.ss.android.lark.chatsetting.dto.ChatLinkInfoResponse;
import com.ss.android.lark.chatwindow.view.photopreview.OperateListenerImpl;
import com.ss.android.lark.chatwindow.view.preview.UrlPreviewHelper;
import com.ss.android.lark.dto.chat.ChatLinkTokenResponse;
import com.ss.android.lark.dto.chat.ChatQRCodeTokenResponse;
import com.ss.android.lark.export.entity.PreviewHangPoint;
import com.ss.android.lark.export.entity.UrlCardPreviewEntity;
import com.ss.android.lark.forwardv3.configuration.BasicDialogContentConfig;
import com.ss.android.lark.forwardv3.messageforward.SingleSource;
import com.ss.android.lark.im.sdk.service.ImSdkServiceLocator;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.image.entity.ResourceCleanScene;
import com.ss.android.lark.integrator.im.ImModule;
import com.ss.android.lark.integrator.im.message.MessageCardProvider;
import com.ss.android.lark.keyboard.input.typingtranslate.v2.TypingTranslateService;
import com.ss.android.lark.keyboard.input.typingtranslate.v2.TypingTranslateViewModel;
import com.ss.android.lark.replyinthread.ReplyInThreadLauncher;
import com.ss.android.lark.statistics.chat.ChatHitPointExtraParams;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.lark.widget.photo.preview.callback.OperateListener;
import com.ss.android.lark.widget.richtext.RichText;
import com.ss.android.lark.widget.richtext.RichTextParser;
import com.ss.android.lark.widget.richtext.RichTextView;
import com.ss.android.lark.widget.span.AbbreviationInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import chatapi.ChatDependency;
import chatbot.ChatBotInfo;
import chatbotapi.ChatBotDependency;
import chatlistener.ChatChangeListener;
import chatlistenerregistry.ChatChangeListenerRegistry;
import chatpush.ChatPushListener;
import chatdata.GalleryRouter;
import chatdata.IconAdapterHost;
import chatsettingapi.ChatSettingDependency;
import chattername.ChatterNameProvider;
import chatwindowapi.ChatWindowDependency;
import contentresolver.MessageContentResolver;
import forwardapi.ForwardDependency;
import kotlin.Pair;
import kotlin.coroutines.Continuation;
import linkaction.LinkAction;
import mergeforward.MergeForwardInfo;
import messageapi.MessageDependency;
import messagecardapi.MessageCardDependency;
import messagecarddata.MessageCardData;
import messagecarddata.MessageCardItem;
import messagecardloader.MessageCardListener;
import messagecardmodel.MessageCardInfo;
import messageparser.MessageParser;
import pinapi.PinDependency;
import resourceclean.ResourceCleanHelper;
import richtextapi.RichTextDependency;
import richtextoptions.RichTextParseOptions;
import richtextoptions.RichTextStyle;
import settinglauncher.SettingLauncher;
import threadcontent.ThreadContentHelper;
import translateapi.TypingTranslateServiceApi;
import translateapi.TypingTranslateViewModelApi;

/**
 * The class declares no fields, so each method's result depends only on its arguments and on the
 * singletons it calls. Several interface methods here share a shape, such as the openChat variants
 * and the two getChatById overloads, and differ only in the bundle fields or callback style they
 * use.
 */
public class ChatExportImpl implements MessageCardDependency, ChatDependency, ChatSettingDependency, RichTextDependency, ChatWindowDependency, MessageDependency, ForwardDependency, PinDependency, ChatBotDependency {
    /**
     * The constructor is empty and carries the injection annotation, so the dependency graph can
     * build this object without supplying anything. Separate instances behave the same way,
     * because every method resolves its collaborators at call time.
     */
    @Inject
    public ChatExportImpl() {
    }

    /**
     * Builds a fresh list that keeps non-bot chatters in their original order and leaves the input
     * list untouched. An empty input gives an empty result. A null list throws when the for-each
     * loop starts, so callers must pass a real list. For example, members [userA, botB, userC]
     * become [userA, userC].
     */
    private List<ChatChatter> removeBots(List<ChatChatter> list) {
        ArrayList arrayList = new ArrayList();
        for (ChatChatter chatChatter : list) {
            if (!chatChatter.isBot()) {
                arrayList.add(chatChatter);
            }
        }
        return arrayList;
    }

    /**
     * Looks the chatter up through the service locator and blocks until it returns.
     * openUserProfile calls it only inside the first lambda passed to execInIO. openChatterProfile
     * then receives the result and treats null as "open nothing".
     */
    private static Chatter findChatter(String chatterId) {
        return ImSdkServiceLocator.INSTANCE.getChatterService().getChatterById(chatterId);
    }

    // Bots open the bot profile; users open the user profile; an unknown chatter opens nothing.
    private static void openChatterProfile(Context context, String chatterId, String chatId, Chatter chatter) {
        // The profile launcher is fetched before the branch, but only the user path uses it. The
        // bot path goes through the core dependency's openBotProfile instead.
        ProfileLauncherService profileLauncherService = ImModule.getInstance().getCoreDependency().getProfileLauncherService();
        if (chatter != null && chatter.isBot()) {
            ImModule.getInstance().getCoreDependency().openBotProfile(context, chatterId);
        } else if (chatter != null) {
            // The chatter's type and the chat id are forwarded so the profile screen knows which
            // kind of chatter it shows and which chat it was opened from. The contact source is
            // built with code 2.
            profileLauncherService.startUserProfile(context, chatterId, chatter.getType(), chatId, new ContactSource.Builder().source(2).build());
        }
    }

    @Override
    public List<String> getMessageResourceKeys(boolean isThread, Message message) {
        // The isThread flag picks which content helper extracts the keys, so the same message can
        // yield different key lists depending on whether it is viewed as a thread.
        // getMessageImageKeys below makes the same choice for image keys.
        return isThread ? ThreadContentHelper.Companion.getResourceKeys(message) : MessageContentHelper.Companion.getResourceKeys(message);
    }

    @Override
    public ChatterNameProvider getChatterNameProvider() {
        // Returns the shared provider itself rather than a copy, so name lookups made through it
        // match those done by getChatterAlias, getChatterName and getChatterDisplayName.
        return CalcScrollPosConf.getInstance().getChatterNameProvider();
    }

    @Override
    public boolean isSecretChatEnable(String scene) {
        // The scene string is passed through unchanged to the feature config, which makes the
        // decision.
        return CalcScrollPosConf.getInstance().getChatFeatureConfig().isSecretChatEnable(scene);
    }

    @Override
    public void openReplyInThread(Context context, ReplyInThreadBundle params) {
        // Opens directly through ReplyInThreadLauncher with the caller's bundle. openThread
        // instead builds its own bundle and routes it through CalcScrollPosConf.
        ReplyInThreadLauncher.open(context, params);
    }

    @Override
    public void openThread(Context context, String chatId, int position) {
        // Always highlights the target and tags the source as "all_pin". scrollToLatest is true
        // only when position is -1. For example, position 7 opens at message 7 with scrollToLatest
        // false, while position -1 sets scrollToLatest true so the view lands at the newest reply.
        CalcScrollPosConf.getInstance().openThread(context, new ReplyInThreadBundle.Builder().chatId(chatId).position(position).highlight(true).source("all_pin").scrollToLatest(position == -1).build());
    }

    @Override
    public void openReplyInThreadAtPosition(Context context, String chatId, int position) {
        // Unlike openThread, this bundle sets neither highlight nor scrollToLatest, so those keep
        // the builder's defaults. It also goes straight to ReplyInThreadLauncher.
        ReplyInThreadLauncher.open(context, new ReplyInThreadBundle.Builder().chatId(chatId).position(position).source("all_pin").build());
    }

    @Override
    public TypingTranslateViewModelApi createChatViewModel(Chat chat, ViewModelStore viewModelStore) {
        // ViewModelProvider returns the TypingTranslateViewModel already held in the given store
        // if there is one. The factory runs only when the store has none, so the chat passed on a
        // later call with the same store does not replace the one the model was first built with.
        return new ViewModelProvider(viewModelStore, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                // The factory builds a TypingTranslateViewModel whatever class is requested. That
                // matches because the only get call asks for that class. Each new view model gets
                // its own TypingTranslateService.
                return (T) new TypingTranslateViewModel(chat, new TypingTranslateService());
            }
        }).get(TypingTranslateViewModel.class);
    }

    @Override
    public void fetchChatTabInfo(String tabId, String chatId, IGetDataCallback<ChatTabInfo> iGetDataCallback) {
        // Passes the callback on to the chat service. Whether it fires on success or error is
        // decided there.
        CalcScrollPosConf.getInstance().getChatService().fetchChatTabInfo(tabId, chatId, iGetDataCallback);
    }

    @Override
    public void updateChatName(String chatId, String name, IGetDataCallback<Chat> iGetDataCallback) {
        // The renamed Chat, as the chat service reports it, is delivered through the callback.
        CalcScrollPosConf.getInstance().getChatService().updateChatName(chatId, name, iGetDataCallback);
    }

    @Override
    public void createChat(String name, String description, Iterable<String> chatterIds, IGetDataCallback<Chat> iGetDataCallback) {
        // The chatter ids are handed over as an Iterable, so any collection works. The created
        // Chat comes back through the callback.
        CalcScrollPosConf.getInstance().getChatService().createChat(name, description, chatterIds, iGetDataCallback);
    }

    @Override
    public IChatService getChatService() {
        // Exposes the same chat service instance that almost every other method here calls, for
        // callers that need operations this class does not wrap.
        return CalcScrollPosConf.getInstance().getChatService();
    }

    @Override
    public List<ChatChatter> getRecentChatters(String chatId, int count) {
        // Fetches one page of up to count chatters, then drops bots, so fewer than count can come
        // back. For example, count = 20 with 3 bots on the page returns 17. The only difference
        // from getRecentMembers is the boolean flag passed here as true.
        return removeBots(CalcScrollPosConf.getInstance().getChatService().getChatChatterPageSync(chatId, "", count, true, 0).getChatters());
    }

    @Override
    public void getChatters(String chatId, IGetDataCallback<List<Chatter>> iGetDataCallback) {
        // Returns plain Chatter objects. fetchChatChatters returns ChatChatter entries for the
        // same chat.
        CalcScrollPosConf.getInstance().getChatService().getChatMembers(chatId, iGetDataCallback);
    }

    @Override
    public void fetchChatChatters(String chatId, IGetDataCallback<List<ChatChatter>> iGetDataCallback) {
        // Returns ChatChatter entries, which carry the isBot flag that removeBots reads. Nothing
        // here filters bots out of this list.
        CalcScrollPosConf.getInstance().getChatService().getChatChatters(chatId, iGetDataCallback);
    }

    @Override
    public void loadChatAvatar(Context context, String chatId, IGetDataCallback<AvatarMeta> iGetDataCallback) {
        // Needs a Context in addition to the chat id, which is passed along with it to
        // fetchChatAvatar.
        CalcScrollPosConf.getInstance().getChatService().fetchChatAvatar(context, chatId, iGetDataCallback);
    }

    @Override
    public void updateAvatar(String chatId, String name, AvatarMeta avatarMeta, RichText richText, IGetDataCallback<Chat> iGetDataCallback) {
        // Name, avatar and rich text go to a single updateChatInfo call, so this method can change
        // more than the avatar.
        CalcScrollPosConf.getInstance().getChatService().updateChatInfo(chatId, name, avatarMeta, richText, iGetDataCallback);
    }

    @Override
    public void updateAnnouncement(String chatId, String announcement, IGetDataCallback<Chat> iGetDataCallback) {
        // The announcement text is sent as given, and the updated Chat returns through the
        // callback.
        CalcScrollPosConf.getInstance().getChatService().updateChatAnnouncement(chatId, announcement, iGetDataCallback);
    }

    @Override
    public void updateDescription(String chatId, String description, IGetDataCallback<Chat> iGetDataCallback) {
        CalcScrollPosConf.getInstance().getChatService().updateChatDescription(chatId, description, iGetDataCallback);
    }

    @Override
    public void updateTabPermission(String chatId, Chat.ChatTabPermissionSetting chatTabPermissionSetting, IGetDataCallback<Chat> iGetDataCallback) {
        // This permission setter and the two that follow all take a Chat setting type and report
        // the updated Chat.
        CalcScrollPosConf.getInstance().getChatService().updateChatTabPermission(chatId, chatTabPermissionSetting, iGetDataCallback);
    }

    @Override
    public void updatePinPermission(String chatId, Chat.ChatPinPermissionSetting chatPinPermissionSetting, IGetDataCallback<Chat> iGetDataCallback) {
        CalcScrollPosConf.getInstance().getChatService().updateChatPinPermission(chatId, chatPinPermissionSetting, iGetDataCallback);
    }

    @Override
    public void updateTopNoticePermission(String chatId, Chat.TopNoticePermissionSetting topNoticePermissionSetting, IGetDataCallback<Chat> iGetDataCallback) {
        CalcScrollPosConf.getInstance().getChatService().updateTopNoticePermission(chatId, topNoticePermissionSetting, iGetDataCallback);
    }

    @Override
    public String getChatterAlias(Chatter chatter) {
        // The name provider may return null. This method turns that into an empty string, so
        // callers can append the alias directly. getChatterName below uses the same rule and flag
        // but returns null as is.
        String alias = CalcScrollPosConf.getInstance().getChatterNameProvider().getName(chatter, ChatterNameDisplayRule.ALIAS_NICKNAME_NAME, true);
        return alias != null ? alias : "";
    }

    @Override
    public String getChatterName(Chatter chatter) {
        // Same lookup as getChatterAlias, but a null name from the provider reaches the caller
        // unchanged.
        return CalcScrollPosConf.getInstance().getChatterNameProvider().getName(chatter, ChatterNameDisplayRule.ALIAS_NICKNAME_NAME, true);
    }

    @Override
    public String getChatterDisplayName(Chatter chatter) {
        // A null display name becomes an empty string here. getRawChatterDisplayName makes the
        // same provider call without that fallback.
        String displayName = CalcScrollPosConf.getInstance().getChatterNameProvider().getDisplayName(chatter, ChatterNameDisplayRule.ALIAS_NICKNAME_NAME);
        return displayName != null ? displayName : "";
    }

    @Override
    public String getChatShareText(Context context) {
        return CalcScrollPosConf.getInstance().getChatDetailLauncher().getChatShareText(context);
    }

    @Override
    public void removeChatters(String chatId, Iterable<String> chatterIds, IGetDataCallback<Chat> iGetDataCallback) {
        // Removal is sent as setChatMemberRoles with role code 1, applied to every id in
        // chatterIds. The resulting Chat comes back through the callback.
        CalcScrollPosConf.getInstance().getChatService().setChatMemberRoles(chatId, chatterIds, 1, iGetDataCallback);
    }

    @Override
    public void transferOwner(String chatId, String ownerId, IGetDataCallback<Chat> iGetDataCallback) {
        CalcScrollPosConf.getInstance().getChatService().updateChatOwner(chatId, ownerId, iGetDataCallback);
    }

    @Override
    public void updateShareStatus(List<String> list, ChatShareInfo.ShareStatus shareStatus, IGetDataCallback<Boolean> iGetDataCallback) {
        // Takes a list of ids and a single status, so one call updates them all together. Success
        // is reported as a Boolean.
        CalcScrollPosConf.getInstance().getChatService().updateChatShareStatus(list, shareStatus, iGetDataCallback);
    }

    @Override
    public void updatePostPermission(String chatId, Chat.PostType postType, List<String> addChatters, List<String> deleteChatters, IGetDataCallback<Boolean> iGetDataCallback) {
        // Chatters to add and to delete are sent together with the post type in one request.
        CalcScrollPosConf.getInstance().getChatService().updateChatPostPermission(chatId, postType, addChatters, deleteChatters, iGetDataCallback);
    }

    @Override
    public void updateChatPermissions(String chatId, boolean canInviteAdd, Chat.AddMemberPermission addMemberPermission, Chat.ShareCardPermission shareCardPermission, IGetDataCallback<Chat> iGetDataCallback) {
        // All three permission values and the invite flag go in one request, so callers must pass
        // the current value for any field they do not mean to change.
        CalcScrollPosConf.getInstance().getChatService().updateChatPermissions(chatId, canInviteAdd, addMemberPermission, shareCardPermission, iGetDataCallback);
    }

    @Override
    public void approveInvitation(String chatId, String inviteeId, boolean isApproved, IGetDataCallback<Boolean> iGetDataCallback) {
        AddChatChatterApply.Status status;
        // The boolean is turned into the apply status: true becomes APPROVED and false becomes
        // REFUSED. There is no third state reachable from this method.
        if (isApproved) {
            status = AddChatChatterApply.Status.APPROVED;
        } else {
            status = AddChatChatterApply.Status.REFUSED;
        }
        CalcScrollPosConf.getInstance().getChatService().updateChatApplyStatus(chatId, inviteeId, status, iGetDataCallback);
    }

    @Override
    public void updateJoinApproval(String chatId, boolean needApply, IGetDataCallback<Chat> iGetDataCallback) {
        // needApply is sent as given. The updated Chat is reported through the callback.
        CalcScrollPosConf.getInstance().getChatService().updateJoinNeedApply(chatId, needApply, iGetDataCallback);
    }

    @Override
    public void getQRCodeInfo(String token, IGetDataCallback<ChatQRCodeInfoResponse> iGetDataCallback) {
        CalcScrollPosConf.getInstance().getChatService().fetchChatQRCodeInfo(token, iGetDataCallback);
    }

    @Override
    public List<Message> getOrderedMessages(Entity entity, List<String> list) {
        // Parsing follows the id list, so the parser decides the order of the returned messages
        // from it.
        return CalcScrollPosConf.getInstance().getMessageParser().parseMessages(entity, list);
    }

    @Override
    public Chat loadChatById(String chatId) {
        // Reads only the local store, the same call as getLocalChat. getChatById goes through the
        // service's getChatById instead.
        return CalcScrollPosConf.getInstance().getChatService().getLocalChat(chatId);
    }

    @Override
    public void releaseChats() {
        // Both chat-state calls here, releaseChats and updateChatState, act on the singleton's
        // shared chat state rather than on this object.
        CalcScrollPosConf.getInstance().releaseChats();
    }

    @Override
    public void updateChatState(boolean isOpen, String chatId) {
        CalcScrollPosConf.getInstance().updateChatState(isOpen, chatId);
    }

    @Override
    public Chat getLocalChat(String chatId) {
        return CalcScrollPosConf.getInstance().getChatService().getLocalChat(chatId);
    }

    @Override
    public boolean isChatVisible(Chat chat) {
        // isChatVisible, isChatRestricted and the other Chat predicates in this class all answer
        // from CalcScrollPosConf, so they share whatever state it holds.
        return CalcScrollPosConf.getInstance().isChatVisible(chat);
    }

    @Override
    public boolean isChatRestricted(Chat chat) {
        return CalcScrollPosConf.getInstance().isChatRestricted(chat);
    }

    @Override
    public ResourceCleanScene getResourceCleanScene(Message message) {
        // getResourceCleanScene and shouldCleanResource both go to ResourceCleanHelper with the
        // same message, so callers can ask for the scene and the decision separately.
        return ResourceCleanHelper.getResourceCleanScene(message);
    }

    @Override
    public boolean shouldCleanResource(Message message) {
        return ResourceCleanHelper.shouldCleanResource(message);
    }

    @Override
    public void handleMessageClick(Context context, String chatId, Message message) {
        CalcScrollPosConf.getInstance().handleMessageClick(context, chatId, message);
    }

    @Override
    public void openSetting(Context context) {
        SettingLauncher.open(context);
    }

    @Override
    public Image getThumbnailShowImage(MediaContent mediaContent) {
        // The two overloads pick the media or the image content path by static type. Both go to
        // CalcScrollPosConf.
        return CalcScrollPosConf.getInstance().getThumbnailShowImage(mediaContent);
    }

    @Override
    public Image getThumbnailShowImage(ImageContent imageContent) {
        return CalcScrollPosConf.getInstance().getThumbnailShowImage(imageContent);
    }

    @Override
    public CharSequence getMessageSummary(Context context, Message message) {
        // Summaries are built by the digest provider's getSummary with a fixed third argument of
        // 0. getMessageDigest uses getDigest with a caller-given length instead.
        return CalcScrollPosConf.getInstance().getMessageDigestProvider().getSummary(context, message, 0);
    }

    @Override
    public void shareChat(Context context, Chat chat) {
        CalcScrollPosConf.getInstance().getChatSettingLauncher().shareChat(context, chat);
    }

    @Override
    public ChatChangeListenerRegistry getChatListenerRegistry() {
        return CalcScrollPosConf.getInstance().getChatListenerRegistry();
    }

    @Override
    public MergeForwardInfo generateMergeForwardInfo(MergeForwardContent mergeForwardContent) {
        // Turns merge-forward content into MergeForwardInfo through the singleton's merge-forward
        // helper.
        return CalcScrollPosConf.getInstance().getMergeForwardHelper().generateMergeForwardInfo(mergeForwardContent);
    }

    @Override
    public void openTeamChatFromFeed(Context context, long teamId, String chatId) {
        // Opens a team chat from the feed with mode UNKNOWN, not secret, source type FEED and
        // source "feed". The team bundle is built with true here, while openTeamChat builds it
        // with false and passes the caller's mode.
        CalcScrollPosConf.getInstance().openChat(context, ChatBundle.builder().chatId(chatId).chatMode(Chat.ChatMode.UNKNOWN).secretChat(false).sourceType(SourceType.FEED).source("feed").teamBundle(new ChatTeamBundle(teamId, true)).build());
    }

    @Override
    public Chat getChatById(String chatId) {
        return CalcScrollPosConf.getInstance().getChatService().getChatById(chatId);
    }

    @Override
    public MessageParser getMessageParser() {
        return CalcScrollPosConf.getInstance().getMessageParser();
    }

    @Override
    public IChatParser getChatParser() {
        return CalcScrollPosConf.getInstance().getChatParser();
    }

    @Override
    public IChatterParser getChatterParser() {
        return CalcScrollPosConf.getInstance().getChatterParser();
    }

    @Override
    public void clearChatCache(String chatId) {
        // Clearing a chat's cache is routed through the chat setting launcher, not the chat
        // service.
        CalcScrollPosConf.getInstance().getChatSettingLauncher().clearChatCache(chatId);
    }

    @Override
    public void checkSenderPermission(String chatId, String senderId, IGetDataCallback<Boolean> iGetDataCallback) {
        CalcScrollPosConf.getInstance().getPermissionChecker().checkSenderPermission(chatId, senderId, iGetDataCallback);
    }

    @Override
    public List<String> getMessageImageKeys(boolean isThread, Message message) {
        // As with resource keys, isThread picks the thread or the message content helper for image
        // keys.
        return isThread ? ThreadContentHelper.Companion.getImageKeys(message) : MessageContentHelper.Companion.getImageKeys(message);
    }

    @Override
    public boolean isAutoTranslateEnabled() {
        return CalcScrollPosConf.getInstance().isAutoTranslateEnabled();
    }

    @Override
    public Object getLanguageList(Continuation<? super List<? extends LanguageInfo>> continuation) {
        // Returns Object because this is a suspending call made from Java. Under Kotlin coroutine
        // rules, the value is either the language list or the suspension marker, and in the second
        // case the continuation receives the list later.
        return TypingTranslateService.Companion.fetchLanguages(continuation);
    }

    @Override
    public boolean isChatListReady() {
        return CalcScrollPosConf.getInstance().getChatFeatureConfig().isChatListReady();
    }

    @Override
    public CharSequence getTextMessagePreview(Message message) {
        // The message content is resolved first. Anything that is not TextContent, including a
        // null result, gives an empty preview, so post, image and other messages show no text
        // here.
        Content content = MessageContentResolver.getInstance().resolve(message);
        if (!(content instanceof TextContent)) {
            return "";
        }
        // Line breaks are dropped, spaces trimmed, and emoji and mentions kept. The sizes come
        // from converting 15sp and 13sp, and the float results are truncated by the int cast, so
        // for example a converted 41.25 becomes 41.
        return RichTextParser.parse(((TextContent) content).getRichText(), new RichTextParseOptions.Builder().keepLineBreak(false).trimSpace(true).showEmoji(true).showMention(true).textStyle(false, new RichTextStyle(UIHelper.getContext(), (int) UIHelper.sp2px(15.0f), 1, (int) UIHelper.sp2px(13.0f))).build());
    }

    @Override
    public boolean isTranslateSettingEnable() {
        // Reads the public translateSetting field on the singleton directly rather than through a
        // getter.
        return CalcScrollPosConf.getInstance().translateSetting.isEnabled();
    }

    @Override
    public Pair<String, CharSequence> getPostTitleAndContent(Context context, Message message, int textSize, int mentionTypeface, int mentionSize) {
        // The content is cast without a check, so the message must hold PostContent. Any other
        // content type throws ClassCastException before parsing starts.
        PostContent postContent = (PostContent) message.getContent();
        // textSize, mentionTypeface and mentionSize go straight into RichTextStyle after the
        // context, in that order.
        RichTextParseOptions options = new RichTextParseOptions.Builder().showEmoji(true).showMention(true).textStyle(false, new RichTextStyle(context, textSize, mentionTypeface, mentionSize)).build();
        CharSequence content = RichTextParser.parse(postContent.getRichText(), options);
        // The title is filtered with the same context used for styling, and the pair returns the
        // title first and the parsed body second.
        return new Pair<>(postContent.getTitleWithFilter(context), content);
    }

    @Override
    public void addChatPushListener(ChatPushListener listener) {
        // Registers on the ChatPushCenter singleton, so the listener stays registered until
        // removeChatPushListener is called with the same object.
        ChatPushCenter.Companion.getInstance().addListener(listener);
    }

    @Override
    public CharSequence getMessageDigest(Context context, Message message, int maxLength) {
        // maxLength is applied by the digest provider before URLs are swapped for titles, so the
        // final text can be longer or shorter than maxLength when a title and its URL differ in
        // length.
        CharSequence digest = CalcScrollPosConf.getInstance().getMessageDigestProvider().getDigest(context, message, false, maxLength);
        Content content = message.getContent();
        // Only BaseTextContent carries preview hang points. For any other content, null is passed
        // and the digest comes back unchanged.
        return replaceUrlsWithTitles(digest, content instanceof BaseTextContent ? ((BaseTextContent) content).getPreviewHangPoints() : null);
    }

    @Override
    public OperateListener createOperateListener(Chat chat) {
        return new OperateListenerImpl(chat);
    }

    @Override
    public void updateMessageState(Message message, boolean secret) {
        CalcScrollPosConf.getInstance().updateMessageState(message, secret);
    }

    @Override
    public void loadChatMessages(String chatId, String cursor, int count, IGetDataCallback<GalleryRouter> iGetDataCallback) {
        CalcScrollPosConf.getInstance().getChatService().fetchChatTab(chatId, cursor, count, iGetDataCallback);
    }

    @Override
    public void showAbbreviationPopup(View view, AbbreviationInfo abbreviationInfo, float x, float y) {
        CalcScrollPosConf.getInstance().showAbbreviationPopup(view, abbreviationInfo, x, y);
    }

    @Override
    public boolean handleLinkAction(LinkAction linkAction, String chatId) {
        return CalcScrollPosConf.getInstance().handleLinkAction(linkAction, chatId);
    }

    @Override
    public void setTypingTranslateEnabled(boolean enabled) {
        CalcScrollPosConf.getInstance().setTypingTranslateEnabled(enabled);
    }

    @Override
    public boolean isChatAvailable(Chat chat) {
        return CalcScrollPosConf.getInstance().isChatAvailable(chat);
    }

    // Replaces each previewed URL in the text with its inline title, when one is known.
    private CharSequence replaceUrlsWithTitles(CharSequence charSequence, Map<String, PreviewHangPoint> map) {
        // With no hang points, the original CharSequence is returned as is, keeping any spans it
        // carries. Once any replacement happens, the result is a plain String and those spans are
        // gone.
        if (CollectionUtils.isEmpty(map)) {
            return charSequence;
        }
        // Hang points are applied one after another in the map's value order. Each replace swaps
        // every occurrence of that URL, so "see U and U" with title "Doc" becomes "see Doc and
        // Doc".
        for (PreviewHangPoint previewHangPoint : map.values()) {
            String url = previewHangPoint.getUrl();
            // A hang point with an empty URL, no preview entity or an empty title is skipped, and
            // the text keeps the raw URL.
            if (!TextUtils.isEmpty(url)) {
                UrlCardPreviewEntity urlCardPreviewEntity = previewHangPoint.getUrlCardPreviewEntity();
                if (urlCardPreviewEntity != null) {
                    String title = urlCardPreviewEntity.getInlineEntity().getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        charSequence = charSequence.toString().replace(url, title);
                    }
                }
            }
        }
        return charSequence;
    }

    @Override
    public void loadMessageCard(RichText richText, final MessageCardDependency.Callback callback) {
        // Wraps the caller's callback in a MessageCardListener, so card loading reports onStart
        // and then onLoaded through the dependency's own callback type.
        MessageCardProvider.getInstance().loadCard(richText, new MessageCardListener() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onLoaded(MessageCardData data) {
                // A null card is forwarded as null. Otherwise type, title and time are copied
                // across and the items are turned into numbered strings before the MessageCardInfo
                // is built.
                callback.onLoaded(data != null ? new MessageCardInfo(data.getType(), data.getTitle(), data.getTime(), ChatExportImpl.this.toNumberedItems(data.getItems())) : null);
            }
        });
    }

    /**
     * Turns card items into display lines in list order, using each item's own index rather than
     * its position in the list. For example, an item with index 3 and text "Review" becomes "3.
     * Review".
     */
    private List<String> toNumberedItems(List<MessageCardItem> list) {
        ArrayList arrayList = new ArrayList();
        for (MessageCardItem item : list) {
            arrayList.add(item.getIndex() + ". " + item.getText());
        }
        return arrayList;
    }

    @Override
    public void removeChatPushListener(ChatPushListener listener) {
        // Removes a listener that addChatPushListener registered on the same ChatPushCenter
        // instance.
        ChatPushCenter.Companion.getInstance().removeListener(listener);
    }

    @Override
    public ChatChattersResult getChatChatters(Entity entity, String chatId) {
        // Parses chat chatters from the entity for one chat id through the shared chatter parser.
        return CalcScrollPosConf.getInstance().getChatterParser().getChatChatters(entity, chatId);
    }

    @Override
    public void saveChatTabItems(String chatId, String key, int type, List<String> ids) {
        // Each chat tab store is looked up per chatId, so saved items never leak between stores.
        CalcScrollPosConf.getInstance().getChatTabStore(chatId).save(key, type, ids);
    }

    @Override
    public boolean hasChatTabItem(String chatId, String key, int type) {
        // Checks the same per-chat store that saveChatTabItems writes to, matching on both key and
        // type.
        return CalcScrollPosConf.getInstance().getChatTabStore(chatId).contains(key, type);
    }

    @Override
    public void addChatListener(String key, String chatId, ChatChangeListener listener) {
        // Listeners are registered by both key and chatId in the shared registry that
        // getChatListenerRegistry also exposes.
        CalcScrollPosConf.getInstance().getChatListenerRegistry().addListener(key, chatId, listener);
    }

    @Override
    public void removeChatListener(String key, String chatId, ChatChangeListener listener) {
        CalcScrollPosConf.getInstance().getChatListenerRegistry().removeListener(key, chatId);
    }

    @Override
    public boolean isPinned(Chat chat) {
        // Pin state is answered by the singleton for the given Chat object.
        return CalcScrollPosConf.getInstance().isPinned(chat);
    }

    @Override
    public void checkMergeForwardFiles(ReceiveCheckState receiveCheckState, LinkedHashMap<String, MergeForwardContent> linkedHashMap) {
        // The LinkedHashMap keeps its insertion order when passed on, so the checker sees the
        // merge-forward contents in the order the caller added them.
        CalcScrollPosConf.getInstance().checkMergeForwardFiles(receiveCheckState, linkedHashMap);
    }

    @Override
    public Message applyFileResult(Message message, ValidateIMFileResult validateIMFileResult) {
        // Returns the Message that the singleton produces after applying the validation result.
        // Callers should use that return value.
        return CalcScrollPosConf.getInstance().applyFileResult(message, validateIMFileResult);
    }

    @Override
    public void applyFileValidation(Message message, Map<String, ValidateIMFileResult> map) {
        // The per-file results map is applied to the message through the singleton, and nothing is
        // returned.
        CalcScrollPosConf.getInstance().applyFileValidation(message, map);
    }

    @Override
    public BasicDialogContentConfig buildForwardConfig(Message message, Context context) {
        return CalcScrollPosConf.getInstance().buildForwardConfig(message, context);
    }

    @Override
    public void startMergeForwardActivity(Activity activity, MergeForwardContent mergeForwardContent, int requestCode, String chatId) {
        // The caller's request code and chat id are forwarded. The two extra arguments are fixed
        // at null and -1.
        CalcScrollPosConf.getInstance().startMergeForwardActivity(activity, mergeForwardContent, null, requestCode, -1, chatId);
    }

    @Override
    public void forwardMessage(Context context, @SingleSource int from, Message message, String chatId) {
        CalcScrollPosConf.getInstance().forwardMessage(context, from, message, chatId);
    }

    @Override
    public void openTeamChat(Context context, long teamId, String chatId, Chat.ChatMode chatMode) {
        ChatTeamBundle chatTeamBundle = new ChatTeamBundle(teamId, false);
        // A null mode becomes UNKNOWN, and secret chat is always false. Unlike
        // openTeamChatFromFeed, no source type or source string is set, and the team bundle gets
        // false.
        ChatBundle.Builder builder = ChatBundle.builder().chatId(chatId).chatMode(chatMode == null ? Chat.ChatMode.UNKNOWN : chatMode).secretChat(false).teamBundle(chatTeamBundle);
        CalcScrollPosConf.getInstance().openChat(context, builder.build());
    }

    @Override
    public void openChat(Context context, ChatBundle chatBundle) {
        // Passes the caller's bundle unchanged. The other open methods build a bundle and then
        // make this same openChat call.
        CalcScrollPosConf.getInstance().openChat(context, chatBundle);
    }

    @Override
    public void openGroupInfo(Context context, String chatId) {
        // Same bundle as openChatSearch (source type PUSH, source "group_share"), except that no
        // scroll position is set.
        CalcScrollPosConf.getInstance().openChat(context, ChatBundle.builder().chatId(chatId).sourceType(SourceType.PUSH).source("group_share").build());
    }

    @Override
    public void openChatWindow(Context context, Chat chat) {
        CalcScrollPosConf.getInstance().getChatDetailLauncher().openChatWindow(context, chat);
    }

    @Override
    public void openPinnedMessage(Context context, String chatId, int position, boolean fromAllPin) {
        // Opens at the given position with scrollPosition fixed at -1, source type SEARCH, source
        // "all_pin" and an empty search keyword. The caller's fromAllPin flag does not change the
        // bundle.
        CalcScrollPosConf.getInstance().openChat(context, ChatBundle.builder().chatId(chatId).position(position).scrollPosition(-1).sourceType(SourceType.SEARCH).source("all_pin").searchKeyword("").build());
    }

    @Override
    public void openChatMode(Context context, String chatId, Chat.ChatMode chatMode, boolean isSecret) {
        // Carries the caller's mode and secret flag under source type SEARCH, with no source
        // string set.
        CalcScrollPosConf.getInstance().openChat(context, ChatBundle.builder().chatId(chatId).chatMode(chatMode).secretChat(isSecret).sourceType(SourceType.SEARCH).build());
    }

    @Override
    public void openChatSearch(Context context, String chatId, int scrollPosition) {
        // The caller's scrollPosition goes into the bundle. The rest matches openGroupInfo.
        CalcScrollPosConf.getInstance().openChat(context, ChatBundle.builder().chatId(chatId).scrollPosition(scrollPosition).sourceType(SourceType.PUSH).source("group_share").build());
    }

    @Override
    public void bindReplyButton(Context context, TextView textView, Message message) {
        CalcScrollPosConf.getInstance().bindReplyButton(context, textView, message);
    }

    @Override
    public void showButtonMenu(Context context, View view, Message message) {
        CalcScrollPosConf.getInstance().showButtonMenu(context, view, message);
    }

    @Override
    public void openUserProfile(Context context, String chatterId, String chatId) {
        // The chatter is looked up in the first lambda given to execInIO, and the second lambda
        // hands the result to openChatterProfile. The profile therefore opens only after the
        // lookup finishes, and a null chatter opens nothing.
        RxScheduledExecutor.execInIO(() -> findChatter(chatterId), chatter -> openChatterProfile(context, chatterId, chatId, chatter));
    }

    @Override
    public void openChatSettings(Context context, Chat chat) {
        CalcScrollPosConf.getInstance().getChatSettingLauncher().openChatSettings(context, chat);
    }

    @Override
    public void openChatProfile(Context context, Chat chat) {
        CalcScrollPosConf.getInstance().getChatSettingLauncher().openChatProfile(context, chat);
    }

    @Override
    public void openSecureMessage(Context context, Message message, Token token) {
        CalcScrollPosConf.getInstance().openSecureMessage(context, message, token);
    }

    @Override
    public void openChatDetail(Context context, Chat chat) {
        CalcScrollPosConf.getInstance().getChatDetailLauncher().openChatDetail(context, chat);
    }

    @Override
    public TypingTranslateServiceApi getTypingTranslateService() {
        // Creates a new TypingTranslateService on every call, so callers do not share one instance
        // through this method.
        return new TypingTranslateService();
    }

    @Override
    public boolean isGroupChat(Chat chat) {
        // Answered by the static ChatTypeUtils helper rather than the singleton, unlike the other
        // Chat predicates here.
        return ChatTypeUtils.isGroupChat(chat);
    }

    @Override
    public boolean isChatReadOnly(Chat chat) {
        return CalcScrollPosConf.getInstance().isChatReadOnly(chat);
    }

    @Override
    public boolean isChatDisbanded(Chat chat) {
        return CalcScrollPosConf.getInstance().isChatDisbanded(chat);
    }

    @Override
    public boolean canEditChat(Chat chat) {
        return CalcScrollPosConf.getInstance().canEditChat(chat);
    }

    @Override
    public boolean canManageChat(Chat chat) {
        return CalcScrollPosConf.getInstance().canManageChat(chat);
    }

    @Override
    public void reportUrlPreview(String scene, UrlCardPreviewEntity urlCardPreviewEntity) {
        // The scene string is converted to the UrlAnalysisScene enum through fromValue before
        // reporting.
        UrlPreviewHelper.reportUrlPreview(ChatHitPointExtraParams.UrlAnalysisScene.Companion.fromValue(scene), urlCardPreviewEntity);
    }

    @Override
    public void getChatLinkInfo(String token, final IGetDataCallback<ChatLinkInfoResponse> iGetDataCallback) {
        // Converts the chat service's DTO response into the ChatLinkInfoResponse type this
        // interface promises. Both callbacks check for null, so a null callback simply drops the
        // result.
        CalcScrollPosConf.getInstance().getChatService().fetchChatLinkInfo(token, new IGetDataCallback<com.ss.android.lark.dto.chat.ChatLinkInfoResponse>() {
            @Override
            public void onError(ErrorResult errorResult) {
                if (iGetDataCallback != null) {
                    iGetDataCallback.onError(errorResult);
                }
            }

            @Override
            public void onSuccess(com.ss.android.lark.dto.chat.ChatLinkInfoResponse chatLinkInfoResponse) {
                if (iGetDataCallback != null) {
                    // The DTO fields are copied in constructor order. The token is taken from this
                    // method's own argument, so the response always echoes the token the caller
                    // asked about.
                    iGetDataCallback.onSuccess(new ChatLinkInfoResponse(chatLinkInfoResponse.isInChat(), chatLinkInfoResponse.getChatId(), token, chatLinkInfoResponse.getChat(), chatLinkInfoResponse.isCanInvited(), chatLinkInfoResponse.getInviterId()));
                }
            }
        });
    }

    @Override
    public void createQRCodeToken(String chatId, int expireTime, boolean isUnLimited, IGetDataCallback<ChatQRCodeTokenResponse> iGetDataCallback) {
        // The QR code and link token methods take the same chat id, expiry and unlimited flag, and
        // differ only in which service call and response type they use.
        CalcScrollPosConf.getInstance().getChatService().fetchChatQRCodeToken(chatId, expireTime, isUnLimited, iGetDataCallback);
    }

    @Override
    public void createChatLinkToken(String chatId, int expireTime, boolean isUnLimited, IGetDataCallback<ChatLinkTokenResponse> iGetDataCallback) {
        CalcScrollPosConf.getInstance().getChatService().fetchChatLinkToken(chatId, expireTime, isUnLimited, iGetDataCallback);
    }

    @Override
    public void setMessageTranslateEnabled(boolean enabled) {
        CalcScrollPosConf.getInstance().setMessageTranslateEnabled(enabled);
    }

    @Override
    public void resetChatState() {
        CalcScrollPosConf.getInstance().resetChatState();
    }

    @Override
    public void showNoIMPermissionDialog(String reason) {
        CalcScrollPosConf.getInstance().showNoIMPermissionDialog(reason);
    }

    @Override
    public void setRichTextFromMe(RichTextView richTextView, boolean isFromMe) {
        CalcScrollPosConf.getInstance().setRichTextFromMe(richTextView, isFromMe);
    }

    @Override
    public void updateUrlHangPoints(String chatId, Map<String, PreviewHangPoint> map) {
        // Hang points are always recorded with the PIN occasion, whatever screen calls this.
        CalcScrollPosConf.getInstance().updateUrlHangPoints(chatId, ChatHitPointExtraParams.Occasion.PIN, map);
    }

    @Override
    public void updatePreviewHangPoints(Map<String, PreviewHangPoint> map) {
        // Unlike updateUrlHangPoints, no chat id or occasion is passed, and the map goes to
        // UrlPreviewHelper directly.
        UrlPreviewHelper.updatePreviewHangPoints(map);
    }

    @Override
    public Message applyUrlPreviews(Message message, Map<String, UrlCardPreviewEntity> map) {
        // Returns the Message that the singleton produces after applying the previews, which
        // callers should use.
        return CalcScrollPosConf.getInstance().applyUrlPreviews(message, map);
    }

    @Override
    public void setInteractive(boolean interactive) {
        CalcScrollPosConf.getInstance().setInteractive(interactive);
    }

    @Override
    public boolean canSendMessage(Chat chat) {
        return CalcScrollPosConf.getInstance().canSendMessage(chat);
    }

    @Override
    public List<ChatChatter> getRecentMembers(String chatId, int count) {
        // The same page fetch and bot filter as getRecentChatters, with the fourth argument set to
        // false instead of true. For example, a page of 10 with 2 bots returns 8.
        return removeBots(CalcScrollPosConf.getInstance().getChatService().getChatChatterPageSync(chatId, "", count, false, 0).getChatters());
    }

    @Override
    public void loadChatFiles(String chatId, String cursor, int count, IGetDataCallback<IconAdapterHost> iGetDataCallback) {
        // Files are paged by cursor and count, and each page arrives through the callback as an
        // IconAdapterHost.
        CalcScrollPosConf.getInstance().getChatService().fetchChatExtraInfo(chatId, cursor, count, iGetDataCallback);
    }

    @Override
    public ChatBotInfo getChatBotInfo(String chatId) {
        ChatMeta localChatMeta = CalcScrollPosConf.getInstance().getChatService().getLocalChatMeta(chatId);
        // A chat with no local meta gives null, so callers must handle a missing bot info.
        if (localChatMeta == null) {
            return null;
        }
        // Name comes from the chat meta, while app id and bot id come from the meta's bot info.
        ChatBotInfo chatBotInfo = new ChatBotInfo();
        chatBotInfo.setName(localChatMeta.getName());
        chatBotInfo.setAppId(localChatMeta.getBotInfo().getAppId());
        chatBotInfo.setBotId(localChatMeta.getBotInfo().getBotId());
        return chatBotInfo;
    }

    @Override
    public String getRawChatterDisplayName(Chatter chatter) {
        // Returns the provider's display name as is, possibly null. getChatterDisplayName uses the
        // same call but falls back to an empty string.
        return CalcScrollPosConf.getInstance().getChatterNameProvider().getDisplayName(chatter, ChatterNameDisplayRule.ALIAS_NICKNAME_NAME);
    }

    @Override
    public void recordTime(String key, long time) {
        // Times are kept by key in the ChatTimeRecorder singleton, so getRecordedTime with the
        // same key reads back what was recorded here.
        ChatTimeRecorder.INSTANCE.recordTime(key, time);
    }

    @Override
    public long getRecordedTime(String key) {
        return ChatTimeRecorder.INSTANCE.getRecordedTime(key);
    }

    @Override
    public void dismissChat(String chatId) {
        // Dismissal goes through the chat setting launcher rather than the chat service.
        CalcScrollPosConf.getInstance().getChatSettingLauncher().dismissChat(chatId);
    }

    @Override
    public void getChatById(String chatId, IGetDataCallback<Chat> iGetDataCallback) {
        // The callback overload of getChatById. The earlier overload with the same name returns
        // the Chat directly instead.
        CalcScrollPosConf.getInstance().getChatService().getChatById(chatId, iGetDataCallback);
    }
}
