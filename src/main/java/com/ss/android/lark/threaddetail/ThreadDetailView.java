/*
 * Declares what the thread detail screen must render and the delegate through which it reports
 * user actions. Callers use the view methods to show loading, titles, messages, topics, reactions,
 * drafts and errors. The nested ThreadDetailViewDelegate receives clicks, scrolls, refreshes and
 * send requests, and also gives read access to the current chat, thread and chatters. Two small
 * callback interfaces carry a chosen chat and a ready rich-text payload back to whoever registered
 * them.
 */
package com.ss.android.lark.threaddetail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.larksuite.framework.callback.Entity.ErrorResult;
import com.larksuite.framework.callback.IGetDataCallback;
import com.larksuite.framework.mvp.IView;
import com.ss.android.lark.biz.im.api.ThreadTopic;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.ChatMessage;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.reaction.ReactionInfo;
import com.ss.android.lark.chat.entity.sticker.Sticker;
import com.ss.android.lark.chat.entity.sticker.StickerFileInfo;
import com.ss.android.lark.dto.draft.Draft;
import com.ss.android.lark.dto.translate.TranslateState;
import com.ss.android.lark.widget.photopicker.animation.activitytransition.ActivityTransitionLauncher;
import com.ss.android.lark.widget.photopicker.entity.Photo;
import com.ss.android.lark.widget.photopicker.entity.PhotoItem;
import com.ss.android.lark.widget.richtext.RichText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import card.CardItem;
import container.ListContainer;
import document.DocumentResult;
import chat.vo.AbsMessageVO;
import chat.vo.CardActionHandler;
import pair.MessagePair;
import topic.TopicItem;

/**
 * Thread 详情页的view interface
 */
public interface ThreadDetailView extends IView<ThreadDetailView.ThreadDetailViewDelegate> {

    void showLoading();

    void dismissLoading();

    void showTitle(String title);

    void setSubtitle(String subTitle);

    void setLoadingVisible(boolean isVisible);

    void refreshList();

    /**
     * Exposes the list container itself, so callers can work on the list directly and not only
     * through showMessages and appendMessages.
     */
    ListContainer getListContainer();

    void refreshTitleBar();

    void dismissDialog();

    void showToast(String toast);

    void showError(ErrorResult error);

    void showRetry();

    Context getContext();

    void showMoreOptions();

    /**
     * Opens a photo preview at the given position in the list, passing the tapped view, a flag for
     * partial display and location info for the transition.
     */
    void showPhotoPreview(int position, List<PhotoItem> list, View view, boolean needShowPart, ActivityTransitionLauncher.LocationInfo locationInfo, int para);

    /**
     * Three independent flags choose whether the send control shows, whether buttons are enabled
     * and whether the translate control shows.
     */
    void updateButtons(boolean showSend, boolean needEnableButton, boolean needShowTranslate);

    void hideKeyboard();

    void finish();

    void showChatInfo(Chat chat);

    void showLoadingFooter();

    void hideLoadingFooter();

    void scrollToLatest();

    /**
     * The count comes with a direction flag and a flag marking whether the messages are real new
     * ones; showTopicList takes the same isRealNewMessage flag.
     */
    void showNewMessageTip(int count, boolean isToBottom, boolean isRealNewMessage);

    void showTopicList(List<TopicItem> topicList, boolean isClean, boolean isRealNewMessage);

    void scrollToTop();

    void showMessages(List<MessageInfo> messageInfoList);

    void appendMessages(List<MessageInfo> messageInfoList);

    void showTranslateState(TranslateState state);

    void setEditable(boolean isEditable);

    void showPlaceholder();

    void setRefreshEnabled(boolean isEnable);

    void showUnreadCount(int count);

    /**
     * The boolean result reports whether the view handled the activity result.
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    forward.ForwardDelegate getForwardDelegate();

    void showTopics(List<TopicItem> topicItemList);

    void showEmptyView();

    /**
     * curTime is supplied by the caller, so reactions are shown against the caller's clock and the
     * view does not read one itself.
     */
    void showReactions(List<TopicItem> topicItemList, long curTime);

    /**
     * Takes the same RichText, String, RichText argument order as
     * RichTextSendCallback.onRichTextReady, so that callback's values can be passed straight
     * through.
     */
    void sendRichTextMessage(RichText rawText, String content, RichText richText);

    attachment.AttachmentPanel getAttachmentPanel();

    void showDraft(String newText);

    void onStop();

    /**
     * The boolean result reports whether the view consumed the back press.
     */
    boolean onBackPressed();

    void onConfigurationChanged(Configuration config);

    int getPageSize();

    interface ThreadDetailViewDelegate extends IViewDelegate {
        boolean isLoaded();

        boolean isEditable();

        boolean isTranslating();

        boolean isSelfMessage();

        void onPageLoad();

        void onFinish();

        void onRefresh();

        void onPositionChanged(int position);

        void onLoadMore();

        void onTranslateToggled(String threadId, boolean isOpenTranslate);

        void onSendRequested(String chatId, boolean needForward);

        void resetState();

        void refillData();

        List<PhotoItem> getPhotoItems(String threadId, boolean isFeed);

        void openChat(Context context, String chatId, String threadId);

        // 点击
        void onPhotoClicked(View view, PhotoItem photoItem, List<PhotoItem> photoItemList, boolean needShowPart, ActivityTransitionLauncher.LocationInfo locationInfo, int type);

        void onTextAction(String action);

        void onContextAction(Context context, String link);

        void onLinkClicked(String entityId, String threadId);

        void onDraftChanged(String id);

        void onMessageResent(Message message, boolean asyncExecute, String cid, String content);

        void onMessageSelected(MessageInfo messageInfo);

        void onReactionAdded(String messageId, String reactionKey);

        void onBackClicked();

        void onCardAction(AbsMessageVO absMessageVO);

        void onEditSubmitted(String rn, String threadId);

        void onReactionsUpdated(String messageId, List<ReactionInfo> reactionList, String chatId);

        void onDraftSaved(Draft draftText);

        void onIdsSelected(List<String> updatedIdList);

        void setChatSelectCallback(ChatSelectCallback callback);

        void setRichTextCallback(RichTextSendCallback richTextSendCallback);

        void onEmptyClick();

        /**
         * Receives the chat the user picks; it is registered through setChatSelectCallback, which
         * ThreadDetailModel also declares.
         */
        interface ChatSelectCallback {
            void onChatSelected(Chat chat);
        }

        /**
         * Delivers a prepared rich-text payload to the callback registered with
         * setRichTextCallback.
         */
        interface RichTextSendCallback {
            void onRichTextReady(RichText rn, String content, RichText richText);
        }

        Message startRecord(String threadId, String mode, String cid, String scene);

        void onError(ErrorResult error);

        void readAudioMessage(String threadId);

        void loadDocumentList(String query, IGetDataCallback<DocumentResult> callback);

        /**
         * Takes an ArrayList, while ThreadDetailModel.sendFiles accepts any List, so the delegate
         * can hand its list straight to the model.
         */
        void sendFiles(ArrayList<File> files);

        void sendSticker(StickerFileInfo sticker);

        void resendMessage(Message message, String text, RichText richText, String threadId, String chatId, int flag);

        void translateText(String text, boolean isAccurate, IGetDataCallback<String> callback);

        ThreadTopic getThreadTopic();

        ChatChatter getChatChatter(String chatId);

        ChatChatter getChatChatterSelf();

        void onStateReset();

        String getSelectedText();

        void removeDraft(String entityId);

        void forwardMessages(List<String> updatedIdList, boolean showForwardAlert, String chatId, String attributionText, int forwardType, String collectId);

        String getDraftText();

        boolean isReplyEnabled();

        void handleCardAction(CardItem item, CardActionHandler<?> actionHandler);

        void onMessagesAppended(List<MessageInfo> messageInfoList);

        void updateMessageEntries(List<MessagePair<String, ChatMessage>> pairList);

        void sendRichTextMessage(String chatId, String rn, RichText richText1);

        Chatter getCurrentChatter();

        Chatter getSender();

        /**
         * ThreadDetailModel.sendRichTextReply takes thread id, text and rich text, while this
         * version adds a chat id and puts the text first, so a delegate that forwards to the model
         * must reorder the arguments.
         */
        void sendRichTextReply(String message, String chatId, String threadId, RichText richText);

        void sendRichText(String chatId, String rn, RichText richText1, event.EventParams eventParams);

        void addSticker(Sticker sticker, IGetDataCallback<Boolean> callback);

        void sendPhotos(List<Photo> photos, String text, String threadId, int type);

        void sendMessage(Message message, String chatId, String threadId, int type);

        void onChatSwitched(Chat chat, String chatId);

        MessageInfo getFirstMessageInfo();

        boolean isFavorite();

        void refreshThread();

        Chat getChat();

        String getChatId();

        MessageInfo getMessageInfoById(String messageId);

        String getSubTitle();

        String getThreadId();

        /**
         * smooth chooses between an animated scroll and an immediate jump to the position.
         */
        void onScrollToPosition(int position, boolean smooth);
    }

}
