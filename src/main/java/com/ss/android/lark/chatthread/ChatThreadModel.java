/*
 * Declares the data side of a chat thread screen as a MessageListModel over MessageInfo items,
 * with its own nested listener bound as MessageListModel's second type argument. Callers use it to
 * read messages, the chat and its chatters, to send, resend, translate or mark messages read, to
 * manage drafts and to load linked documents. Some results come back at once, as with getMessages
 * or getInputState. Others arrive later through IGetDataCallback, as with checkPermission and
 * loadDetailData, or as events on ChatThreadModelListener, as with onDataLoaded and
 * onMessagesAppended. A separate ChatThreadActionListener, set through setActionListener, receives
 * menu actions.
 */
package com.ss.android.lark.chatthread;

import com.larksuite.framework.callback.IGetDataCallback;
import com.ss.android.lark.biz.im.api.OpenApp;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.ChatMessage;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chatbase.MessageStream;
import com.ss.android.lark.contact.entity.UserRelationResponse;
import com.ss.android.lark.ding.entity.DingStatus;
import com.ss.android.lark.dto.translate.TranslateState;
import com.ss.android.lark.widget.photopicker.entity.PhotoItem;
import com.ss.android.lark.widget.richtext.RichText;

import java.util.List;

import chat.vo.CardActionHandler;
import document.DocumentResult;
import event.EventParams;
import forward.ForwardDelegate;
import input.InputState;
import messagelist.MessageListModel;

public interface ChatThreadModel extends MessageListModel<MessageInfo, ChatThreadModel.ChatThreadModelListener> {
    MessageInfo getMessageById(String mid);

    void readAudioMessage(String mid);

    DocumentResult getTranslationInfo();

    void translateMessage(String mid);

    Chat getCurrentChat();

    void setActionListener(ChatThreadActionListener listener);

    /**
     * Has the same signature as ChatThreadViewCallback.getAllImageAndStickers.
     */
    List<PhotoItem> getAllImageAndStickers(String currentMessageID, boolean isPaid);

    InputState getInputState();

    void updateMessageItems(List<CardActionHandler> messageItems);

    void appendMessages(List<CardActionHandler> messageItems);

    Chatter getCurrentChatter();

    void checkPermission(String getChatId, IGetDataCallback<Boolean> callback);

    void handleCollapsingUrlPreview(String messageId, boolean isExpand);

    void sendTextMessage(String messageId, String getChatId, RichText getRichText, EventParams params);

    MessageStream<ChatMessage> stream();

    Chatter getP2pChatter();

    void updateMessageContent(String messageID, String content);

    void clearDraft(String id);

    void markAsRead(String messageId);

    void resendMessage(MessageInfo messageInfo);

    void refillData();

    void loadDetailData(String url, IGetDataCallback<DocumentResult> callback);

    OpenApp getOpenApp();

    List<MessageInfo> getMessages();

    void updateDingStatus(String id,DingStatus dingStatus,boolean isUpdate);

    /**
     * Adds thread-specific events to MessageListModel.Callback. getMenuState is its one member
     * that returns a value, so the model can pull the consumer's current ForwardDelegate instead
     * of only pushing events.
     */
    public interface ChatThreadModelListener extends MessageListModel.Callback {
        void onUnreadCountChanged(int count);

        void onChatChanged(Chat chat);

        void onRefreshStart();

        void onDataLoaded();

        void onScrollToBottom();

        void onRefreshEnd();

        void onTranslateStateChanged(TranslateState state);

        /**
         * ChatThreadView.showUserRelation takes the same pair of types, an ID string and a
         * UserRelationResponse.
         */
        void onUserRelationChanged(String id, UserRelationResponse userRelationResponse);

        void onTimeFormatChanged(boolean isUse12Hour);

        void onMessageUpdated(MessageInfo newMessage);

        ForwardDelegate getMenuState();

        void onMessagesAppended(List<CardActionHandler> messageItems);

        /** A reply could not be sent; {@code richText} is what it said. */
        void onSendFailed(RichText richText, String chatId);
    }

}
