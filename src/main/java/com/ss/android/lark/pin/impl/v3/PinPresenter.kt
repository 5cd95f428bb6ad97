/*
 * Builds the pin list screen's presenter: the model gets a ModelListener that passes the model's
 * results to the view, and the view delegate passes the user's actions to the model. The chat id
 * must reach the model in the constructor, before create() starts the first load. Each unpin that
 * succeeds reloads the list, and each render recounts the unread pins from lastReadTime.
 */
package com.ss.android.lark.pin.impl.v3

import android.content.Context
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.larksuite.framework.mvp.BasePresenter
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.integrator.im.ImModule
import pinitem.ControlEventHolder

/**
 * Joins the pin list's model and view: the model's rows go to the view with the count of pins newer
 * than the last that the user saw; a pin opens its chat at its message, and unpinning reloads.
 */
class PinPresenter(private val context: Context, chatId: String, view: PinView, private val lastReadTime: Long) :
    BasePresenter<PinModelImpl, PinView, PinView.LobbyStateListenerHolder>() {
    init {
        // The listener is an inner class, so the model's callbacks reach this presenter's view and
        // context.
        setModel(PinModelImpl(ModelListener()))
        setView(view)
        model.setChatId(chatId)
    }

    override fun create() {
        super.create()
        model.load()
    }

    fun onPause() = model.onActivityPause()

    override fun createViewDelegate(): PinView.LobbyStateListenerHolder = object : PinView.LobbyStateListenerHolder {
        override fun onSearch(searchKey: String) = model.search(searchKey)

        override fun onPinClick(controlEventHolder: ControlEventHolder) {
            val message = controlEventHolder.message
            // The pin opens its chat through an app link at the pinned message's position, not
            // inside this screen.
            ImModule.openLink(context, "chat/open", "chatId" to message.chatId, "position" to message.position)
        }

        override fun onUnpinClick(message: Message) = model.unpinMessage(message, object : IGetDataCallback<Void?> {
            // A missing display message is shown as an empty error text.
            override fun onError(err: ErrorResult) = view.showError(err.displayMsg ?: "")

            // The whole list reloads rather than dropping the single row.
            override fun onSuccess(data: Void?) = model.load()
        })

        override fun onRefresh() = model.load()

        override fun onScrollStateChanged(isScrolling: Boolean) = Unit

        override fun hasMore() = model.hasMore()

        override fun isPinned(message: Message) = model.isPinned(message)

        override fun canUnpin(message: Message) = model.canUnpin(message)

        override fun getCurrentChat() = model.currentChat

        override fun isAtBottom() = model.isAtBottom
    }

    private inner class ModelListener : PinModel.LobbyStateListenerHolder {
        override fun showError(errorInfo: String) = view.showError(errorInfo)

        override fun renderPins(items: List<ControlEventHolder>, isReload: Boolean, isAutoScroll: Boolean) {
            // A pin newer than lastReadTime counts as unread, and a row with no pin counts as
            // timestamp 0. With lastReadTime 100 and timestamps 90, 150 and 200, the count is 2.
            val unread = items.count { (it.getPin()?.timeStamp ?: 0) > lastReadTime }
            // The same count goes to the rows as a Long and to the badge as an Int.
            view.renderPins(items, unread.toLong(), isReload, isAutoScroll)
            view.updateUnreadCount(unread)
        }

        override fun getUnreadCount() = view.unreadCount

        override fun scrollToTop() = view.scrollToTop()

        override fun updateUnreadCount(count: Int) = view.updateUnreadCount(count)

        override fun setRefreshing(isRefreshing: Boolean?) = view.setRefreshing(isRefreshing)

        override fun getContext(): Context = this@PinPresenter.context

        override fun setEmptyState(isEmpty: Boolean) = view.setEmptyState(isEmpty)

        override fun hideEmptyView() = view.hideEmptyView()
    }
}
