/*
 * Declares both sides of the thread window's MVP pairing. The outer interface lists what the
 * screen can render or report, and the nested delegate lists what the screen forwards when the
 * user or lifecycle acts. IView is parameterized with the delegate type, which ties each view to
 * that delegate. Asynchronous answers, such as a chat check, a translation fetch, a recall or a
 * sticker send, come back through IGetDataCallback instead of a return value. Many calls on both
 * sides address messages by an int position, alongside a message id or instead of one.
 */
package com.ss.android.lark.threadwindow;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.larksuite.framework.callback.Entity.ErrorResult;
import com.larksuite.framework.callback.IGetDataCallback;
import com.larksuite.framework.mvp.IView;
import com.ss.android.lark.biz.im.api.ThreadTopic;
import com.ss.android.lark.chat.base.view.vo.ThreadMessageVO;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.sticker.Sticker;
import com.ss.android.lark.chat.entity.thread.ThreadEntity;
import com.ss.android.lark.dto.group.GroupRecallEntity;
import com.ss.android.lark.dto.translate.TranslateState;
import com.ss.android.lark.widget.richtext.RichText;

import java.util.List;

import attachment.AttachmentPanel;
import document.DocumentResult;
import forward.ForwardDelegate;
import listview.ListContainer;
import messageaction.MessageAction;
import chat.vo.AbsMessageVO;

public interface ThreadWindowContract extends IView<ThreadWindowContract.ThreadWindowDelegate> {

    /**
     * Besides event handlers, the delegate answers state queries such as canOperate, isLoading,
     * isSending and isEditing, so the view reads that state from it.
     */
    public interface ThreadWindowDelegate extends IView.IViewDelegate {
        void checkChat(Chat chat, IGetDataCallback<Boolean> callback);

        boolean checkCanDoLoadMore();

        boolean canOperate();

        boolean canTranslate();

        void fetchTranslation(String messageId, IGetDataCallback<DocumentResult> callback);

        String getChatId();

        int getCurrentPage();

        int getExpiredPeriodTime();

        MessageInfo getMessageInfo(String messageId, int position);

        boolean isEditing();

        boolean isLoading();

        boolean isMessageHidden(int position);

        boolean isRecalled(int position);

        boolean isSending();

        void onAvatarClick(String userId);

        void onBackPressed(Context context);

        void onConfirm(String messageId);

        void onCopyMessage(String messageId, String text, int position);

        void onDelete(int position);

        void onDestroy();

        void onDraftChanged(String draft);

        void onEditMessage(int position, String messageId, boolean enabled);

        void onEnterThread();

        /**
         * Takes a list of message ids, so several messages go out in one call together with an int
         * type.
         */
        void onForward(List<String> messageIds, int type);

        void onInit();

        void onInputFocus();

        void onLoadMore();

        void onLoadPage(int page);

        void onMessageClick(View view, String messageId, boolean selected, int position);

        void onOpenChatWindow(String chatId, int position, Chat chat, int type);

        void onOpenThread(String threadId, Chat chat, boolean showKeyboard, boolean fromFeed, int position);

        void onPageChanged(String threadId, int page);

        void onPause();

        void onPrepareMenu(FragmentActivity activity);

        void onRecallNotice(String chatId, List<GroupRecallEntity> entities);

        /**
         * The ThreadMessageVO<?> wildcard accepts a view object of any payload type;
         * handleMessageAction on ThreadWindowView takes the same pair of arguments.
         */
        void onReEdit(MessageAction action, ThreadMessageVO<?> messageVO);

        void onReplyTo(String threadId, String messageId, String text);

        void onReportSubmit(String chatId, String messageId, int type, String reason, int position);

        void onRetryLoad();

        void onRichTextSend(String threadId, String messageId, RichText richText, int type);

        void onSelectItem(int position);

        void onSelectionChanged(List<String> messageIds);

        void onSendSticker(Sticker sticker, IGetDataCallback<Boolean> callback);

        void onShareChat(String chatId, Chat chat, int type);

        void onShowTranslate(AbsMessageVO messageVO, int position);

        void onSwitchChange(String messageId, boolean checked);

        void onSwitchTab(int tab);

        void onTabSelected(int tab);

        void onTextChanged(String text);

        void onVisibilityChanged(int position, boolean visible);

        /**
         * Unlike onRecallNotice, which takes the same chat id and entities, this variant reports
         * back through the callback with a list of GroupRecallEntity.
         */
        void recallMessages(String chatId, List<GroupRecallEntity> entities, IGetDataCallback<List<GroupRecallEntity>> callback);

        void refillData();

        void showMenu(Context context, View view, String messageId);

        void updateReaction(int position, String reactionKey);

        void onRefresh();

        void onMessageStateChanged(String messageId, String text, boolean enabled);

        void onMessageShown(String messageId, int position);
    }

    void updateThreadMessage(ThreadEntity thread, MessageInfo messageInfo);

    void addMessages(List<MessageInfo> messageInfos);

    /**
     * Pairs the list with a hasMore flag, as updateMessages does; updateMessages also takes a
     * position first.
     */
    void appendMessages(boolean hasMore, List<ThreadMessageVO> messages);

    void deleteMessage(Message message);

    void dismissLoading();

    void focusInput();

    AttachmentPanel getActions(int position);

    int getCount();

    /**
     * getMenu and getTranslateMenu match the signatures of the methods with the same names on
     * ThreadWindowView.ThreadWindowListener.
     */
    ListContainer getMenu(int position);

    int getPageSize();

    ForwardDelegate getTranslateMenu(int position);

    void hideKeyboard();

    void insertMessage(Message message);

    boolean isFollowing();

    void onPermissionChanged(boolean allowed, Chat chat, List<String> ids);

    void onResume();

    /**
     * Takes the same thread id, chat, showKeyboard, fromFeed and position as the delegate's
     * onOpenThread, plus a ThreadTopic and the follow state.
     */
    void openTopicWindow(String threadId, ThreadTopic threadTopic, Chat chat, boolean showKeyboard, boolean fromFeed, boolean isFollowing, int position);

    void refreshList();

    void replaceMessage(String messageId, Message oldMessage, Message newMessage, String text);

    void scrollToBottom();

    void scrollToTop();

    void setHint(String hint);

    void setPageIndex(int page);

    void showContent();

    void showDraft(Chat chat, String threadId, RichText richText, boolean isAnonymous);

    void showEmptyView();

    void showError(ErrorResult errorResult);

    void showLoadError(ErrorResult errorResult);

    void showMessageDetail(Message message);

    void showRefreshing();

    void showReplyBar();

    void showToast(String text);

    void showTranslateState(TranslateState translateState);

    void updateChat(Chat chat);

    /**
     * This takes a start and an end, while updateRange takes a start and a count, so the two are
     * not interchangeable.
     */
    void updatePosition(int start, int end);

    void updateRange(int start, int count, boolean animate);

    void clearInput();

    void clearList();

    void hideLoading();

    void setLoadingState(int position, boolean loading);

    void setMenuVisibility(int visibility);

    /**
     * The parameter is a boxed Boolean, so null can be passed and an implementation that unboxes
     * it without a check would throw.
     */
    void setReadOnly(Boolean readOnly);

    void setTitle(String title);

    void setTranslateEnabled(boolean enabled);

    void setUnreadCount(int count);

    void showChatInfo(Chat chat);

    void updateMessages(int position, boolean hasMore, List<ThreadMessageVO> messages);

    void setSubtitle(String subtitle);
}
