/*
 * Declares the data side of the thread detail screen: paged loading and caching of a thread's
 * messages, lookups of the chat and its members, and sending, resending, forwarding, translating
 * and reacting to messages, plus drafts and favorites. Results that arrive later are delivered
 * through IGetDataCallback or UIGetDataCallback arguments. The nested listener interface lets an
 * implementation report load progress, list edits and state changes back to its consumer. Many
 * methods share their exact signatures with ThreadDetailView.ThreadDetailViewDelegate, so a
 * delegate can forward those calls unchanged.
 */
package com.ss.android.lark.threaddetail;

import com.larksuite.framework.callback.IGetDataCallback;
import com.larksuite.framework.callback.UIGetDataCallback;
import com.larksuite.framework.mvp.IModel;
import com.ss.android.lark.auditsdk.v2.receivecheck.ReceiveCheckState;
import com.ss.android.lark.biz.im.api.ThreadTopic;
import com.ss.android.lark.chat.core.model.ModelResult;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.favorite.FavoriteMessageInfo;
import com.ss.android.lark.chat.entity.message.ChatMessage;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.reaction.ReactionInfo;
import com.ss.android.lark.chat.entity.sticker.Sticker;
import com.ss.android.lark.chat.entity.sticker.StickerFileInfo;
import com.ss.android.lark.dto.draft.Draft;
import com.ss.android.lark.dto.translate.TranslateState;
import com.ss.android.lark.widget.photopicker.entity.Photo;
import com.ss.android.lark.widget.photopicker.entity.PhotoItem;
import com.ss.android.lark.widget.richtext.RichText;

import card.CardItem;
import document.DocumentResult;
import chat.vo.CardActionHandler;
import pair.MessagePair;

import java.io.File;
import java.util.List;

/**
 * Thread 模型接口
 */
public interface ThreadDetailModel extends IModel {

    /**
     * Callbacks an implementation uses to push changes outward; row changes carry the thread id
     * with the affected position, so the receiver knows which thread each notice belongs to.
     */
    interface ThreadDetailModelListener {
        void onLoadStart();

        void onLoadFinished();

        void onScrollToTop();

        void onScrollToBottom();

        void onMessageInserted(String threadId, int position);

        void onMessageRemoved(String threadId, int index);

        void onMessageUpdated(String threadId, int position);

        /**
         * Carries the visibility and public flags together with a status text and its colour
         * value, so the receiver gets the whole permission state in one call.
         */
        void onPermissionChanged(boolean showContent, boolean isPublic, String status, int statusColor);

        void onTranslateStateChanged(TranslateState translateState);

        void onSelectionChanged(boolean selected);

        void onMessagesLoaded(List<MessageInfo> messageInfoList);

        void onChatChanged(Chat chat);

        void onThreadTopicUpdated();

        void onTimeFormatChanged(boolean is24Hour);

        void onThreadTopicReplyCountChanged();

        void onThreadClosed(String title);

        void onRefreshRequired();
    }

    List<MessageInfo> getAllMessageInfoList();

    MessageInfo getFirstMessageInfo();

    MessageInfo getMessageInfoById(String messageId);

    ChatChatter getChatChatter(String chatId);

    ChatChatter getChatChatterSelf();

    void getLatestThreadFromServer();

    void prepareAudioData(String threadId, String messageId);

    void loadChat(IGetDataCallback<Chat> callback);

    void fetchThreadId(IGetDataCallback<String> callback);

    /**
     * Lets callers check whether a position falls inside the messages currently held before asking
     * for data at it.
     */
    boolean containsPosition(int position);

    /**
     * Previous, next and position-based page loads all answer through a ModelResult of
     * MessageInfo, so one callback type serves all three.
     */
    void loadPrePage(IGetDataCallback<ModelResult<MessageInfo>> callback);

    void loadNextPage(IGetDataCallback<ModelResult<MessageInfo>> callback);

    void loadSpecificData(int position, IGetDataCallback<ModelResult<MessageInfo>> callback);

    /**
     * Unlike the load methods, which fetch data and report it through a callback, this takes a
     * list the caller has already built.
     */
    void appendMessages(List<MessageInfo> list);

    /**
     * Here the callback comes first and the reply count second, the reverse of the argument order
     * used by the other load methods in this interface.
     */
    void loadReplyData(IGetDataCallback<ModelResult<MessageInfo>> callback, int count);

    boolean isEditing();

    boolean isLoading();

    boolean isLoadFirstMessage();

    boolean isInitialLoaded();

    boolean isFromSelf();

    void resetState();

    void refillData();

    /**
     * The translate state is returned as a chatinput.ChatInputState, a different type from the
     * TranslateState that the listener's onTranslateStateChanged receives.
     */
    chatinput.ChatInputState getTranslateState();

    void setTranslateMode(boolean b);

    ThreadTopic getThreadTopic();

    void sendRichText(String chatId, String text, RichText richText, event.EventParams eventParams);

    void queryPermission(String chatId, String threadId, IGetDataCallback<Boolean> callback);

    void loadCurrentChat(UIGetDataCallback callback);

    String getDraftText();

    void removeDraft(String entityId);

    List<PhotoItem> getPhotoItems(String messageId, boolean isImageSet);

    void handleCardAction(CardItem item, CardActionHandler<?> actionHandler);

    String getSubTitle();

    String getSelectedText();

    boolean isReplyEnabled();

    void clearSelection();

    void removeLocalMessage(String messageId);

    void refreshThread();

    Chatter getCurrentChatter();

    /**
     * Returns the created Message directly, unlike the send operations here, which return void.
     */
    Message startRecord(String threadId, String mode, String cid, String scene);

    void removeMessage(MessageInfo messageInfo);

    void addSticker(Sticker sticker, IGetDataCallback<Boolean> callback);

    String getThreadId();

    String getChatId();

    void sendMessage(Message message, String chatId, String threadId, int type);

    void sendPhotos(List<Photo> photos, String text, String threadId, int type);

    void sendSticker(StickerFileInfo sticker);

    void readAudioMessage(String messageId);

    void loadDocumentList(String query, IGetDataCallback<DocumentResult> callback);

    void sendFiles(List<File> files);

    void resendMessage(Message message, String text, RichText richText, String threadId, String chatId, int flag);

    void translateText(String text, boolean isAccurate, IGetDataCallback<String> callback);

    boolean isEditable();

    void setChatSelectCallback(ThreadDetailView.ThreadDetailViewDelegate.ChatSelectCallback callback);

    boolean isSending();

    /**
     * Takes the message ids together with the target chat, an attribution text, a forward type and
     * a collect id in one call; the view delegate declares the same signature.
     */
    void forwardMessages(List<String> updatedIdList, boolean showForwardAlert, String chatId, String attributionText, int forwardType, String collectId);

    int getReplyCount();

    void setFavoriteState(boolean isFavorite, IGetDataCallback<Void> callback);

    void loadFavoriteMessages(List<String> collectIdList, IGetDataCallback<List<FavoriteMessageInfo>> callback);

    void updateReactions(String messageId, List<ReactionInfo> reactionInfoList, String chatId);

    void addReaction(String messageId, String reactionKey);

    void deleteReaction(String messageId, String reactionName);

    void saveAllDraft(Draft draft);

    void updateMessageEntries(List<MessagePair<String, ChatMessage>> pairList);

    void updateFeedCardReadStatus(boolean isHaveUnReadMessage);

    int getJumpPosition();

    void sendRichTextReply(String threadId, String text, RichText richText);

    boolean isFavorite();

    Chat getChat();

    void sendRichTextMessage(String chatId, String rn, RichText richText1);

    void preLoadMessage(int jumpPosition);

    void toggleAudioText(String threadId, boolean isUnfold);

    void handleAction(CommentInterceptor interceptor);

    ReceiveCheckState getReceiveCheckState();

    List<MessageInfo> getSelectedMessageInfoList();

    Chatter getSender();

    String getTitle();

    boolean threadIsClosed();

    void translateMessage(MessageInfo messageInfoById, IGetDataCallback<String> callback);
}
