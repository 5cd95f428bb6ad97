/*
 * Declares the model side of the merge-forward screen. It covers the bundled content, its messages
 * and their ids, photo and audio data, favourite information, forwarding permission and audit
 * receive-check state. Callback-based loads through IGetDataCallback sit alongside synchronous
 * getters such as getMessageInfoById.
 */
package com.ss.android.lark.chat.mergeforward;

import android.view.View;

import com.larksuite.framework.callback.IGetDataCallback;
import com.larksuite.framework.mvp.IModel;
import com.ss.android.lark.auditsdk.v2.receivecheck.ReceiveCheckState;
import com.ss.android.lark.chat.base.view.vo.message.MessageContentVO;
import com.ss.android.lark.chat.core.model.ModelResult;
import com.ss.android.lark.chat.entity.favorite.FavoriteMessageInfo;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;
import com.ss.android.lark.widget.photopicker.entity.PhotoItem;

import chat.vo.AbsMessageVO;

import java.util.List;

public interface MergeForwardModel extends IModel {

    /**
     * Callback that carries a single message id.
     */
    interface ModelCallback {
        void onCallback(String messageId);
    }

    /**
     * 获取合并转发消息内容
     */
    MergeForwardContent getMergeForwardContent();

    /**
     * Asynchronous; the result arrives wrapped in a ModelResult through the given callback.
     */
    void loadMessageInfo(IGetDataCallback<ModelResult<MessageInfo>> callback);

    /**
     * 获取Chat ID
     */
    String getChatId();

    String getMessageId();

    String getSenderId();

    MessageInfo getMessageInfoById(String messageId);

    /**
     * The caller passes the preview flag along with the key; the result is a list of photo items.
     */
    List<PhotoItem> getPhotoItems(String key, boolean preview);

    /**
     * 准备音频数据
     */
    void prepareAudioData(String key, String msgId);

    boolean canForward();

    void notifyMessageChange(String messageId);

    <T extends MessageContentVO<?>> void showMessageMenu(View anchorView, AbsMessageVO<T> messageInfo);

    void loadFavoriteMessages(IGetDataCallback<List<FavoriteMessageInfo>> callback);

    /**
     * 获取收藏消息信息
     */
    FavoriteMessageInfo getFavoriteMessageInfo();

    /**
     * Takes a list of message ids in one call.
     */
    void removeMessages(List<String> messageIds);

    ReceiveCheckState getReceiveCheckInfo();
}
