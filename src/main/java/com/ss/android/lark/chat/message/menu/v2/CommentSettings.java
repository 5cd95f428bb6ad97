package com.ss.android.lark.chat.message.menu.v2;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.lark.biz.im.extension.message_action.MessageActionContext;
import com.ss.android.lark.biz.im.extension.message_action.MessageActionParams;

import adapter.RecyclerAdapter;
import adapter.RecyclerViewHolder;
import chat.vo.AbsMessageVO;
import container.ListContainer;

/**
 * Shows a message's menu on a long press: unless the handler disables the message's actions, it
 * masks the message and shows the menu at the handler's anchor, when the action context allows.
 */
public class CommentSettings<T> {
    private final ListContainer chatContext;
    private final MenuHandler<T> handler;
    private final RecyclerView recyclerView;

    public CommentSettings(ListContainer chatContext, MenuHandler<T> handler, RecyclerView recyclerView) {
        this.chatContext = chatContext;
        this.handler = handler;
        this.recyclerView = recyclerView;
    }

    public boolean handleLongClick(RecyclerAdapter<?, ?> adapter, RecyclerViewHolder holder, T item) {
        if (!chatContext.isClickable() || handler.isSelectionMode() || handler.isActionDisabled(item)) {
            return false;
        }
        MessageActionContext context = handler.createActionContext(adapter, holder, item,
                new MessageActionParams(recyclerView.getChildAdapterPosition(holder.itemView)), false);
        if (!context.isMenuEnabled()) {
            return false;
        }
        handler.showMask(holder);
        context.showMessageMenu(handler.getAnchorView(holder), (AbsMessageVO) item);
        handler.onMenuShown(item);
        handler.onMenuStateChanged(true);
        return true;
    }
}
