/*
 * Exposes the chat's message list to plugins. It offers listeners for items, scrolling and adapter
 * changes, message filters, named filters and interceptors, and calls that refresh one message, a
 * list of ids or a position. Other members scroll to the bottom or report whether the list is at
 * the bottom. It also gives access to the scroll controller, the RecyclerView, the data source,
 * the raw items and a LiveData of CardActionHandler items. The RecyclerView, the data source and
 * the items may be null, so callers must handle null.
 */
package chat.window

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import chat.contract.MessageViewContract
import chat.message.data.MessageDataSource
import chat.message.listener.MessageItemListener
import chat.vo.CardActionHandler
import com.ss.android.lark.biz.im.api.MessageInterceptor
import com.ss.android.lark.biz.im.api.extension.message.MessageFilter
import com.ss.android.lark.biz.im.api.extension.scroll.ScrollController
import com.ss.android.lark.biz.im.api.message.params.MessageParams
import com.ss.android.lark.chat.entity.message.ChatMessage

interface MessageListHost : LifecycleOwner,MessageViewContract {
    fun addItemListener(listener: MessageItemListener)
    fun scrollToBottom()
    fun batchUpdate(needUpdateMessage: ChatMessage)
    fun invalidateMessages(needInvalidateMessageIds: MutableList<String>)
    fun addMessageFilter(interceptor: MessageFilter)
    fun isAtBottom(): Boolean
    fun invalidateMessageAt(needInvalidateMessagePosition: Int)
    fun addInterceptor(interceptor: MessageInterceptor)
    fun addAdapterObserver(observer: RecyclerView.AdapterDataObserver)
    fun removeAdapterObserver(observer: RecyclerView.AdapterDataObserver)
    /**
     * The params are keyed by their MessageParams subclass, so the map holds at most one entry per
     * class.
     */
    fun updateParams(params: Map<Class<out MessageParams>, MessageParams>)
    fun getScrollController() : ScrollController
    fun getMessageList(): LiveData<List<CardActionHandler<*>>>
    fun getRecyclerView() : RecyclerView?
    fun getDataSource() : MessageDataSource?
    fun getItems():MutableList<Any>?
    fun addScrollListener(listener: ScrollListener)
    fun addNamedFilter(interceptor: NamedFilter<Any>)
    /**
     * Both callbacks default to empty bodies; onScrollTo receives a time in milliseconds.
     */
    interface ScrollListener {
        fun onScrollStart() {}
        fun onScrollTo(timeMillis: Long) {}
    }
}
