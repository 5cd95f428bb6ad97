/*
 * Handles long clicks and message menus for the merge-forward message list, leaving the menu
 * display and its on/off switch to subclasses through showMenu and isMenuEnabled. A long click is
 * passed to a CommentSettings helper built with the list container, this handler and the recycler
 * view. This handler implements the MenuHandler callbacks for menu anchors, masks, disabled checks
 * and action contexts. Each action context created here reads message data on demand from the
 * MessageInfoProvider given to the constructor.
 */
package com.ss.android.lark.chat.mergeforward;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.lark.biz.im.extension.message_action.MessageAction;
import com.ss.android.lark.biz.im.extension.message_action.MessageActionContext;
import com.ss.android.lark.biz.im.extension.message_action.MessageActionParams;
import com.ss.android.lark.chat.base.view.vo.message.MessageContentVO;
import com.ss.android.lark.chat.chatwindow.chat.v2.push.DefaultChatDependency;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.message.menu.v2.CommentSettings;
import com.ss.android.lark.chat.message.menu.v2.MenuHandler;
import com.ss.android.lark.chat.utils.ChatDisplayConfig;
import com.ss.android.lark.keyboard.event.KeyboardEvent;
import com.ss.android.lark.resource.R;

import actioncontext.BaseMessageActionContext;
import adapter.ItemHandler;
import adapter.MessageRecyclerAdapter;
import adapter.MessageViewHolder;
import adapter.RecyclerAdapter;
import adapter.RecyclerViewHolder;
import container.ListContainer;
import dependency.ChatDependency;
import menulistener.MenuListener;
import chat.vo.AbsMessageVO;
import chat.vo.CardActionHandler;
import voutils.MessageVOUtils;

import java.util.List;

public abstract class MergeForwardClickHandler implements ItemHandler<CardActionHandler<?>>, MenuHandler<CardActionHandler> {

    /**
     * Receives this handler as its MenuHandler, so the callbacks in this class are the ones the
     * menu logic is given.
     */
    private final CommentSettings menuHelper;

    private final RecyclerView recyclerView;
    private final ListContainer chatContext;
    /**
     * Queried by message id each time an action context asks for MessageInfo; nothing is cached
     * here.
     */
    private final MessageInfoProvider view;


    public MergeForwardClickHandler(RecyclerView recyclerView, ListContainer chatContext, MessageInfoProvider view) {
        this.recyclerView = recyclerView;
        this.chatContext = chatContext;
        this.view = view;
        menuHelper = new CommentSettings<>(chatContext, this,recyclerView);
    }

    /**
     * Resolves a message id to its MessageInfo; a null result becomes a null Message in the action
     * context.
     */
    public interface MessageInfoProvider {
        MessageInfo getMessageInfo(String messageId);
    }

    @Override
    public String getHandlerName() {
        return "MergeForwardClickHandler";
    }

    @Override
    public boolean onLongClick(RecyclerAdapter adapter, RecyclerViewHolder holder, CardActionHandler cardActionHandler) {
        // Long-click handling is fully delegated; the return value is whatever the helper reports
        // about consuming the click.
        return menuHelper.handleLongClick(adapter, holder, cardActionHandler);
    }

    @Override
    public void onActionClick(CardActionHandler cardActionHandler, String actionKey, int position) {

    }

    @Override
    public void onMenuStateChanged(boolean shown) {

    }

    @Override
    public void hideMask(RecyclerViewHolder holder) {
        // The mask view is looked up in each row; rows without one are left unchanged.
        View mask = holder.itemView.findViewById(R.id.chat_message_mask);
        if (mask != null)
            mask.setVisibility(View.GONE);
    }

    @Override
    public void showMask(RecyclerViewHolder holder) {

        View mask = holder.itemView.findViewById(R.id.chat_message_mask);
        // The mask is shown only when the global display config does not hide masks and the row
        // actually contains a mask view.
        if (!ChatDisplayConfig.getInstance().isMaskHidden() && mask != null) {
            mask.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMenuShown(CardActionHandler viewObject) {

    }

    @Override
    public boolean isSelectionMode() {
        return false;
    }

    @Override
    public void onMenuDismissed() {

    }

    @Override
    public View getAnchorView(RecyclerViewHolder holder) {
        View view = holder.itemView.findViewById(R.id.bubble_content_container);
        // Anchors the menu to the bubble content container when the row has one, otherwise to the
        // whole row view.
        return view == null ? holder.itemView : view;
    }

    @Override
    public KeyboardEvent getKeyboardEvent() {
        return null;
    }

    @Override
    public List<MessageAction> getExtraActions() {
        return null;
    }

    @Override
    public boolean isActionDisabled(CardActionHandler vo) {
        // Any one of these states disables actions: recalled, burned, deleted, failed to send or
        // grey; a message in none of them keeps its actions.
        if (vo.isRecalled() || MessageVOUtils.isBurned(vo) ||
                vo.isDeleted() || vo.isSendFailed() || vo.isGrey()) {
            return true;
        }
        return false;
    }

    @Override
    public void setMenuListener(MenuListener menuListener) {

    }

    @Override
    public int getMenuStyle() {
        return 0;
    }


    @Override
    public MessageActionContext createActionContext(RecyclerAdapter<?, ?>
                          chatContext, RecyclerViewHolder holder, CardActionHandler actionHandler
            , MessageActionParams menuParams, boolean canShowGoAhead) {
        // The parameter named chatContext is the adapter, while this.chatContext is the list
        // container field. The adapter and holder are cast, so an adapter or holder of another
        // type throws ClassCastException.
        return new BaseMessageActionContext((MessageRecyclerAdapter) chatContext, (MessageViewHolder) holder, menuParams, this.chatContext) {
            @Override
            public boolean isMenuEnabled() {
                return MergeForwardClickHandler.this.isMenuEnabled();
            }

            @Override
            public <T extends MessageContentVO<?>> void showMessageMenu(View view, AbsMessageVO<T> cardActionHandler) {
                showMenu(view, cardActionHandler);
            }

            @Override
            public MessageInfo getMessageInfo() {
                // Resolved at call time through the provider, using the id of the handler this
                // context was created for.
                return view.getMessageInfo(actionHandler.getId());
            }

            @Override
            public AbsMessageVO<?> getMessageVO() {
                return actionHandler;
            }

            @Override
            public boolean isGoAheadEnabled() {
                return canShowGoAhead;
            }

            @Override
            public Message getMessage() {
                // Returns null when the provider has no info for this id instead of dereferencing
                // it.
                MessageInfo messageInfo = getMessageInfo();
                if (messageInfo == null) {
                    return null;
                }
                return messageInfo.getMessage();
            }

            @Override
            public <T extends ChatDependency> T get() {
                return (T) DefaultChatDependency.INSTANCE;
            }
        };
    }

    /**
     * Called by each action context's showMessageMenu with the same view and message.
     */
    protected abstract <T extends MessageContentVO<?>> void showMenu(View anchorView, AbsMessageVO<T> cardActionHandler);

    /**
     * Consulted by each action context's isMenuEnabled on every call.
     */
    protected abstract boolean isMenuEnabled();
}
