/*
 * Lets a message list decide whether a long press may open a message's menu, and supplies what
 * that menu needs. CommentSettings first checks isSelectionMode and isActionDisabled, then asks
 * createActionContext for a context. Only when that context allows a menu does it call showMask,
 * getAnchorView, onMenuShown and onMenuStateChanged(true), in that order.
 */
package com.ss.android.lark.chat.message.menu.v2;

import android.view.View;

import com.ss.android.lark.biz.im.extension.message_action.MessageAction;
import com.ss.android.lark.biz.im.extension.message_action.MessageActionContext;
import com.ss.android.lark.biz.im.extension.message_action.MessageActionParams;
import com.ss.android.lark.keyboard.event.KeyboardEvent;

import java.util.List;

import adapter.RecyclerAdapter;
import adapter.RecyclerViewHolder;
import menulistener.MenuListener;

/**
 * What a message's menu asks of the list it shows in: whether and where it shows, its mask, and
 * the context of its actions.
 */
public interface MenuHandler<T> {
    void onActionClick(T item, String actionKey, int position);

    void onMenuStateChanged(boolean shown);

    void hideMask(RecyclerViewHolder holder);

    void showMask(RecyclerViewHolder holder);

    void onMenuShown(T item);

    /**
     * When true, a long press opens no menu.
     */
    boolean isSelectionMode();

    void onMenuDismissed();

    View getAnchorView(RecyclerViewHolder holder);

    KeyboardEvent getKeyboardEvent();

    List<MessageAction> getExtraActions();

    boolean isActionDisabled(T item);

    void setMenuListener(MenuListener menuListener);

    int getMenuStyle();

    /**
     * The params carry the item's adapter position; CommentSettings passes false for
     * canShowGoAhead.
     */
    MessageActionContext createActionContext(RecyclerAdapter<?, ?> adapter, RecyclerViewHolder holder, T item, MessageActionParams params, boolean canShowGoAhead);
}
