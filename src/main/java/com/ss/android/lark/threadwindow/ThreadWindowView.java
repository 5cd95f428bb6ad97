/*
 * Declares the model operations behind the thread window (it extends BaseModel): fetching and
 * paging thread data, sending, recalling, deleting, sharing and forwarding messages, and keeping
 * drafts. Results come back in two ways. One-off requests answer through IGetDataCallback. Ongoing
 * events such as loaded pages, errors, title changes and translate-state changes go through the
 * nested ThreadWindowListener. Thread data is wrapped as ModelResult<ThreadEntity> on both paths.
 */
package com.ss.android.lark.threadwindow;

import android.app.Activity;
import android.content.Context;

import com.larksuite.framework.callback.Entity.ErrorResult;
import com.larksuite.framework.callback.IGetDataCallback;
import com.ss.android.lark.chat.base.view.vo.ThreadMessageVO;
import com.ss.android.lark.chat.chatwindow.chat.v2.component.message.IMessageListComponent;
import com.ss.android.lark.chat.core.model.ModelResult;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chat.PickChatEntity;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.sticker.Sticker;
import com.ss.android.lark.chat.entity.thread.ThreadEntity;
import com.ss.android.lark.dto.group.GroupRecallEntity;
import com.ss.android.lark.dto.translate.TranslateState;
import com.ss.android.lark.keyboard.base.ReEditInfo;
import com.ss.android.lark.widget.richtext.RichText;

import java.util.List;

import document.DocumentResult;
import forward.ForwardDelegate;
import listview.ListContainer;
import messageaction.MessageAction;
import mvpmodel.BaseModel;

public interface ThreadWindowView extends BaseModel {

    /**
     * Three members return a value (getMenu, getTranslateMenu and showQuotaLimitDialog), so an
     * implementation must answer as well as observe.
     */
    public interface ThreadWindowListener {
        void onDataLoaded(int position, ModelResult<ThreadEntity> result);

        ListContainer getMenu(int position);

        ForwardDelegate getTranslateMenu(int position);

        void onActionError(ErrorResult errorResult);

        void onChatIdChanged(String chatId);

        void onChatLoaded(Chat chat);

        void onCountChanged(int count);

        void onDataCleared();

        void onEmptyData();

        void onFetchError(ErrorResult errorResult);

        void onFinish();

        void onPageLoaded(int page);

        void onPositionChanged(int position);

        void onReady();

        void onRetry();

        void onScrollBottom();

        void onScrollTop();

        void onSendError(ErrorResult errorResult);

        void onTimeFormatChanged(boolean enabled);

        void onTitleChanged(String title);

        void onTranslateStateChanged(TranslateState translateState);

        void onMessageUpdated(ThreadEntity thread, MessageInfo messageInfo);

        void onDataRefreshed(ModelResult<ThreadEntity> result);

        void onThreadUpdated(ThreadEntity thread);

        /**
         * Needs an Activity to show the dialog over and returns a boolean to the caller.
         */
        boolean showQuotaLimitDialog(Activity activity, int type);

        void showUnifiedStorageLimitCTADialog(Activity activity);
    }

    boolean canLoadMore();

    void checkChatAvailable(Chat chat, IGetDataCallback<Boolean> callback);

    void checkThreadDeleted(String threadId, IGetDataCallback<Boolean> callback);

    /**
     * Takes a position plus an IMessageListComponent.ActionListener from the message list
     * component.
     */
    void checkToClearDataStore(int position, IMessageListComponent.ActionListener actionListener);

    void clearUnread();

    void deleteMessages(List<String> messageIds);

    void dismissDialog();

    void fetchChatPermission(IGetDataCallback<Boolean> callback);

    void fetchMessageDetail(String messageId, IGetDataCallback<DocumentResult> callback);

    void fetchThreadData(IGetDataCallback<ModelResult<ThreadEntity>> callback);

    com.ss.android.lark.auditsdk.v2.receivecheck.ReceiveCheckState getAuthorityChecker();

    Chat getChat();

    int getCurrentPage();

    int getExpiredPeriodTime();

    RichText getInputRichText();

    String getThreadId();

    int getUnreadCount();

    void handleMessageAction(MessageAction action, ThreadMessageVO<?> messageVO);

    boolean hasMoreData();

    boolean isMessageHidden(int position);

    boolean isMessageRecalled(int position);

    boolean isThreadLoaded();

    /**
     * The loaders differ by anchor: this one takes none, the rest take an int position;
     * loadMessagesAround puts the callback first and the position second, unlike the other three.
     */
    void loadLatestData(IGetDataCallback<ModelResult<ThreadEntity>> callback);

    void loadMessagesAround(IGetDataCallback<ModelResult<ThreadEntity>> callback, int position);

    void loadMessagesBefore(int position, IGetDataCallback<ModelResult<ThreadEntity>> callback);

    void loadNextPage(int position, IGetDataCallback<ModelResult<ThreadEntity>> callback);

    void loadPreviousPage(int position, IGetDataCallback<ModelResult<ThreadEntity>> callback);

    void loadSpecificData(int position, IGetDataCallback<ModelResult<ThreadEntity>> callback);

    void onLoadComplete();

    void onMessageDeleted(int position);

    void openThread(Context context, String threadId);

    /**
     * Same signature as recallMessages on the contract's delegate.
     */
    void recallMessages(String chatId, List<GroupRecallEntity> entities, IGetDataCallback<List<GroupRecallEntity>> callback);

    void refillData();

    void release();

    void reEditMessage(String messageId, RichText richText, ReEditInfo reEditInfo);

    void resetInput();

    void scrollToPosition(int position);

    /**
     * sendMessage and updateDraft take the same thread id, RichText and anonymity flag, but
     * sendMessage puts the thread id first and updateDraft puts the RichText first.
     */
    void sendMessage(String threadId, RichText richText, boolean isAnonymous);

    void sendSticker(Sticker sticker, IGetDataCallback<Boolean> callback);

    /**
     * Takes a single message id with both a list of chat ids and a list of PickChatEntity, and
     * reports the outcome as a Boolean through the callback.
     */
    void shareMessages(String messageId, List<String> chatIds, List<PickChatEntity> pickedChats, IGetDataCallback<Boolean> callback);

    void toggleAudioText(String messageId, boolean show);

    void updateDraft(RichText richText, String threadId, boolean isAnonymous);

    void updateFeedCardReadStatus(boolean read);

    void updateReaction(int position, String reactionKey);

    boolean isDataEmpty();

    boolean isEditing();

    boolean isSending();

    boolean isShowingFeedCard();

    boolean isTranslateEnabled();

    boolean isTranslating();

    void fetchPinnedMessages(IGetDataCallback<List<MessageInfo>> callback);

    void forwardMessages(List<String> messageIds, int type);

    boolean containsPosition(int position);

    boolean isReadOnly();
}
