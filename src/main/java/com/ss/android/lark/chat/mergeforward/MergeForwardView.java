/*
 * Declares the MVP view for the merge-forward screen and, nested in it, the delegate through which
 * that view reaches its presenter. The view side renders the message list, photo previews and a
 * favourite message, and shows tip, toast or notice text. The delegate side carries user events
 * back: start, retry, photo, user and audio actions, and message selection. It also answers
 * lookups of ids, message info, permission and the merged content.
 */
package com.ss.android.lark.chat.mergeforward;

import android.view.View;

import com.larksuite.framework.callback.IGetDataCallback;
import com.larksuite.framework.mvp.IView;
import com.ss.android.lark.chat.base.view.vo.message.MessageContentVO;
import com.ss.android.lark.chat.entity.favorite.FavoriteMessageInfo;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;
import com.ss.android.lark.widget.photopicker.animation.activitytransition.ActivityTransitionLauncher;
import com.ss.android.lark.widget.photopicker.entity.PhotoItem;

import chat.vo.AbsMessageVO;
import chat.vo.CardActionHandler;

import java.util.List;

public interface MergeForwardView extends IView<MergeForwardView.MergeForwardViewDelegate> {

    /**
     * Receives the full list of message view objects to display in one call.
     */
    void showMessages(List<CardActionHandler<?>> cardActionHandlers);

    void showPhotoPreview(int itemPosition,
                          List<PhotoItem> photoItems,
                          View photoView,
                          ActivityTransitionLauncher.LocationInfo locationInfo,
                          Message.SourceType sourceType
    );

    void showFavoriteMessage(FavoriteMessageInfo favoriteMessageInfo);

    void showTip(String tipText);

    void showToast(String errorMessage);

    void showNotice(String errorMessage);

    /**
     * Bound to the view through IView's type parameter, so the view talks to its presenter through
     * these methods.
     */
    interface MergeForwardViewDelegate extends IViewDelegate {

        void onStart();

        void onRetry();

        String getMessageId();

        String getChatId();

        MessageInfo getMessageInfoById(String messageId);

        void onAudioPrepare(String key, String messageInfo);

        void onPhotoClick(
                View photoView,
                PhotoItem photoItem,
                boolean preview,
                ActivityTransitionLauncher.LocationInfo locationInfo,
                Message.SourceType sourceType
        );

        /**
         * Asynchronous counterpart to getMessageInfoById that returns its result through the
         * callback.
         */
        void fetchMessageInfo(String id, IGetDataCallback<MessageInfo> callback);

        boolean hasPermission();

        <T extends MessageContentVO<?>> void showMessageMenu(View anchorView, AbsMessageVO<T> messageInfo);

        void onUserClick(String userId);

        /**
         * Receives the ids of the selected messages as a single list.
         */
        void onMessagesSelected(List<String> messageIds);

        /**
         * 合并消息内容
         */
        MergeForwardContent getMergeForwardContent();
    }
}
