/*
 * Declares the screen side of a chat thread in three nested roles built on BaseChatThreadView.
 * ChatThreadView is called to update the screen: message lists, unread count, chat state,
 * translation state, image previews, menus, quotes, loading and empty states.
 * ChatThreadViewCallback is what the view calls back into for data and actions. ChatThreadViewHost
 * is the enclosing screen, supplying an Activity and FragmentManager and able to finish or show a
 * delete dialog. Many callback methods share names and signatures with ChatThreadModel, including
 * getAllImageAndStickers, handleCollapsingUrlPreview, loadDetailData, refillData, appendMessages,
 * getMessages, getOpenApp and getCurrentChatter, so an implementation can forward them to a model.
 * ChatData and DocumentResult arrive asynchronously through IGetDataCallback. getMenuState appears
 * both here and on ChatThreadModelListener with the same ForwardDelegate return type.
 */
package com.ss.android.lark.chatthread;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.larksuite.framework.callback.IGetDataCallback;
import com.ss.android.lark.biz.im.api.OpenApp;
import com.ss.android.lark.chat.chatwindow.chat.v2.push.InputPresenter;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.service.impl.MonitorMessageSendCallback;
import com.ss.android.lark.chatthread.view.BaseChatThreadView;
import com.ss.android.lark.contact.entity.UserRelationResponse;
import com.ss.android.lark.dto.translate.TranslateState;
import com.ss.android.lark.widget.photopicker.animation.activitytransition.ActivityTransitionLauncher;
import com.ss.android.lark.widget.photopicker.entity.PhotoItem;
import com.ss.android.lark.widget.richtext.RichText;

import java.util.List;

import chat.vo.CardActionHandler;
import chatdata.ChatData;
import document.DocumentResult;
import event.EventParams;
import forward.ForwardDelegate;
import input.InputState;
import menu.MenuAction;

public interface ChatThreadView extends BaseChatThreadView<ChatThreadView.ChatThreadViewCallback> {

    void showMessages(List<CardActionHandler> messages);

    void setUnreadCount(int unreadCount);

    void onChatLoaded(Chat chat);

    void updateChat(Chat chat);

    void scrollToBottom();

    void showUserRelation(String getChatId, UserRelationResponse userRelationResponse);

    void hideKeyboard();

    void showTranslateState(TranslateState state);

    /**
     * Selects the image by integer position within imageList.
     * ChatThreadViewCallback.showImageViewer instead selects by a PhotoItem, while taking the same
     * LocationInfo and SourceType types.
     */
    void showImagePreview(int position, List<PhotoItem> imageList, View clickedView, boolean canSave, ActivityTransitionLauncher.LocationInfo locationInfo, Message.SourceType sourceType);

    void hideLoading();

    void showEmptyView();

    /**
     * Pairs the menu action with an InputState, the type ChatThreadModel.getInputState returns.
     */
    void bindMenu(MenuAction menuAction, InputState inputState);

    ForwardDelegate getMenuState();

    void showMessageMenu(MessageInfo messageInfo);

    Activity getActivity();

    void dismissDialog();

    void quoteRichText(RichText richText, String getChatId, RichText draftRichText);

    void onStop();

    interface ChatThreadViewCallback extends BaseChatThreadView.Callback {
        Chatter getCurrentChatter();

        void revokeMessage(String id);

        void deleteMessage(String id);

        MessageInfo getMessageInfoById(String messageId);

        void sendReply(String refToken, String replyToken);

        void translateMessage(String messageId);

        void markRead(String messageId);

        void refillData();

        void fetchChatData(IGetDataCallback<ChatData> callback);

        void loadDetailData(String url, IGetDataCallback<DocumentResult> callback);

        void copyText(String richContent);

        List<PhotoItem> getAllImageAndStickers(String currentMessageID, boolean isPaid);

        InputPresenter getInputPresenter();

        void appendDraftItems(List<CardActionHandler> messageItems);

        void sendRichText(String messageId, String getChatId, RichText getRichText, EventParams params);

        void handleCollapsingUrlPreview(String messageId, boolean isExpand);

        MonitorMessageSendCallback getSendCallback();

        /**
         * Takes a single wildcard-typed CardActionHandler, while appendMessages and
         * appendDraftItems take raw List<CardActionHandler>.
         */
        void sendMessage(CardActionHandler<?> message, boolean canRetry, String getChatId, String metaDataId);

        void showImageViewer(View currentView, PhotoItem currentPhotoItem, List<PhotoItem> paidImageList, boolean disableTranslate, ActivityTransitionLauncher.LocationInfo locationInfo, Message.SourceType sourceType);

        OpenApp getOpenApp();

        void appendMessages(List<CardActionHandler> messageItems);

        List<MessageInfo> getMessages();

    }

    /**
     * Parameterizes BaseChatThreadView.Host with ChatThreadView.
     */
    public interface ChatThreadViewHost extends BaseChatThreadView.Host<ChatThreadView> {
        FragmentManager getFragmentManager();

        Activity getActivity();

        /**
         * The parameter named getChatId holds a whole Chat, the same type the view's own
         * onChatLoaded receives.
         */
        void onChatLoaded(Chat getChatId);

        void finish();

        void showDeleteDialog();

    }
}
