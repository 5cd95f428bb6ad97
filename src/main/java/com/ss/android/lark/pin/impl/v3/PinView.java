/*
 * Declares the view of the pin list, typed with its own LobbyStateListenerHolder as the delegate.
 * The view shows rows, unread counts, refresh, empty and error states, and a reply menu. The
 * delegate carries user actions back (search, pin click, unpin, refresh, scroll changes) and
 * answers the view's questions about the chat, paging and pin state.
 */
package com.ss.android.lark.pin.impl.v3;

import com.larksuite.framework.mvp.IView;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;

import java.util.List;

import pinitem.ControlEventHolder;

public interface PinView extends IView<PinView.LobbyStateListenerHolder> {

    void setRefreshing(Boolean refreshing);

    void showReplyInMenu(String positionMessageId, String messageId, ControlEventHolder holder, Chatter chatter);

    void updateUnreadCount(int count);

    void setEmptyState(boolean isLoadErr);

    int getUnreadCount();

    /**
     * Unlike the model listener's renderPins, this one also takes an unread count.
     */
    void renderPins(List<ControlEventHolder> pins, long unReadCount, boolean isReload, boolean isNewInsert);

    void scrollToTop();

    void showError(String errorInfo);

    void hideEmptyView();


    interface LobbyStateListenerHolder extends IView.IViewDelegate {

        void onSearch(String searchKey);

        void onPinClick(ControlEventHolder controlEventHolder);

        void onUnpinClick(Message message);

        void onRefresh();

        void onScrollStateChanged(boolean isScrolling);

        boolean hasMore();

        boolean isPinned(Message message);

        boolean canUnpin(Message message);

        Chat getCurrentChat();

        boolean isAtBottom();
    }
}
