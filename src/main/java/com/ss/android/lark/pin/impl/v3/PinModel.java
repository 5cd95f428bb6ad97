/*
 * Declares the model side of the pin list. It is given a chat id and tracks loading, first-load,
 * paging and bottom-of-list state, answers whether a message is pinned or can be unpinned, and
 * unpins through an IGetDataCallback. LobbyStateListenerHolder lists the callbacks for sending
 * results out: rendered rows, errors, unread counts, refresh and empty states.
 */
package com.ss.android.lark.pin.impl.v3;

import android.content.Context;

import com.larksuite.framework.callback.IGetDataCallback;
import com.larksuite.framework.mvp.IModel;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;

import java.util.List;

import pinitem.ControlEventHolder;

public interface PinModel extends IModel {
    void setChatId(String chatId);

    void setLoading(boolean isLoading);

    long getLatestTimestamp();

    boolean hasMore();

    void onActivityPause();

    boolean isPinned(Message message);

    boolean canUnpin(Message message);

    /**
     * Success or failure comes back through the callback instead of a return value.
     */
    void unpinMessage(Message message, IGetDataCallback<Void> callback);

    String getSearchKeyword();

    Chat getCurrentChat();

    String getChatId();

    boolean isAtBottom();

    void setFirstLoad(boolean isFirstLoad);

    Chatter getCurrentChatter();

    interface LobbyStateListenerHolder {

        void showError(String errorInfo);

        void renderPins(List<ControlEventHolder> items, boolean isReload, boolean isAutoScroll);

        int getUnreadCount();

        void scrollToTop();

        void updateUnreadCount(int count);

        void setRefreshing(Boolean isRefreshing);

        Context getContext();

        void setEmptyState(boolean isEmpty);

        void hideEmptyView();

    }
}
