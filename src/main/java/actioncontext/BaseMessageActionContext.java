package actioncontext;

import com.ss.android.lark.biz.im.extension.message_action.MessageActionContext;
import com.ss.android.lark.biz.im.extension.message_action.MessageActionParams;

import adapter.MessageRecyclerAdapter;
import adapter.MessageViewHolder;
import container.ListContainer;

/**
 * The context of a message's menu in a list: the list's adapter, the message's holder, where the
 * menu was asked for, and the list's context.
 */
public abstract class BaseMessageActionContext implements MessageActionContext {
    protected final MessageRecyclerAdapter adapter;
    protected final MessageViewHolder holder;
    protected final MessageActionParams params;
    protected final ListContainer listContainer;

    public BaseMessageActionContext(MessageRecyclerAdapter adapter, MessageViewHolder holder, MessageActionParams params, ListContainer listContainer) {
        this.adapter = adapter;
        this.holder = holder;
        this.params = params;
        this.listContainer = listContainer;
    }
}
