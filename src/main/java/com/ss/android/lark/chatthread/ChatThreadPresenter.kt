/*
 * Links the thread model to its view. The constructor registers a listener on the model, and
 * create starts the model's first load. Each model event becomes a view call, and each load turns
 * the model's messages into CardActionHandler items, or shows the empty view when there are none.
 * The view delegate sends user actions to the model, or deletes through the message service and
 * then reloads.
 */
package com.ss.android.lark.chatthread

import android.view.View
import com.larksuite.framework.callback.IGetDataCallback
import com.larksuite.framework.mvp.BasePresenter
import com.ss.android.lark.chat.base.view.vo.message.MessageContentVO
import com.ss.android.lark.chat.chatwindow.chat.v2.push.InputPresenter
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.message.ChatMessage
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.MessageInfo
import com.ss.android.lark.chat.service.impl.MonitorMessageSendCallback
import com.ss.android.lark.contact.entity.UserRelationResponse
import com.ss.android.lark.dto.translate.TranslateState
import com.ss.android.lark.im.sdk.service.ImSdkServiceLocator
import com.ss.android.lark.widget.photopicker.animation.activitytransition.ActivityTransitionLauncher
import com.ss.android.lark.widget.photopicker.entity.PhotoItem
import com.ss.android.lark.widget.richtext.RichText
import chat.vo.CardActionHandler
import chatdata.ChatData
import document.DocumentResult
import event.EventParams
import forward.ForwardDelegate

/**
 * Joins the thread's model and view: each load shows the thread's messages as view objects, a
 * reply is sent through the model, and the view's actions on a message go to the message service.
 */
class ChatThreadPresenter(model: ChatThreadModelImpl, view: ChatThreadView) :
    BasePresenter<ChatThreadModelImpl, ChatThreadView, ChatThreadView.ChatThreadViewCallback>(model, view) {
    init {
        // The listener is registered in init, before create, so the model's first load, which
        // reports straight away, has someone to tell.
        model.setListener(ModelListener())
    }

    override fun create() {
        super.create()
        // model.create runs refillData, so the view gets its messages or its empty state during
        // this call.
        model.create()
    }

    /**
     * Rebuilds the view objects from the model's current messages on each call, looking up the
     * current chatter once per message.
     */
    private fun items(): List<CardActionHandler<*>> =
        model.messages.map { CardActionHandler.of(ChatMessage(it.message, it.messageSender), MessageContentVO<com.ss.android.lark.chat.export.entity.message.Content>(it.message.getContent()), model.currentChatter?.id, true) }

    private inner class ModelListener : ChatThreadModel.ChatThreadModelListener {
        override fun onUnreadCountChanged(count: Int) = view.setUnreadCount(count)

        override fun onChatChanged(chat: Chat) = view.updateChat(chat)

        override fun onRefreshStart() = Unit

        override fun onDataLoaded() {
            view.hideLoading()
            val items = items()
            // The list is empty when the user is not a member or the root is missing, and the view
            // then disables replying.
            if (items.isEmpty()) view.showEmptyView() else view.showMessages(items)
        }

        override fun onScrollToBottom() = view.scrollToBottom()

        override fun onRefreshEnd() = view.hideLoading()

        override fun onTranslateStateChanged(state: TranslateState) = view.showTranslateState(state)

        override fun onUserRelationChanged(id: String, userRelationResponse: UserRelationResponse) = view.showUserRelation(id, userRelationResponse)

        override fun onTimeFormatChanged(isUse12Hour: Boolean) = Unit

        /**
         * Any message update redraws everything from the model's current list, without reading the
         * server again.
         */
        override fun onMessageUpdated(newMessage: MessageInfo) = onDataLoaded()

        override fun getMenuState(): ForwardDelegate? = view.menuState

        /**
         * The items passed in are ignored and the view is redrawn from the model's messages, so
         * items absent from the model do not appear.
         */
        override fun onMessagesAppended(messageItems: List<CardActionHandler<*>>) = view.showMessages(items())

        /** The reply that did not go out is put back in the input. */
        override fun onSendFailed(richText: RichText, chatId: String) = view.quoteRichText(richText, chatId, null)
    }

    override fun createViewDelegate(): ChatThreadView.ChatThreadViewCallback = object : ChatThreadView.ChatThreadViewCallback {
        override fun getCurrentChatter() = model.currentChatter

        override fun revokeMessage(id: String) = Unit

        override fun deleteMessage(id: String) {
            // After deleting, the thread is read again so the deleted message leaves the list.
            ImSdkServiceLocator.getMessageService().deleteMessage(id)
            model.refillData()
        }

        override fun getMessageInfoById(messageId: String) = model.getMessageById(messageId)

        override fun sendReply(refToken: String, replyToken: String) = Unit

        override fun translateMessage(messageId: String) = model.translateMessage(messageId)

        override fun markRead(messageId: String) = model.markAsRead(messageId)

        override fun refillData() = model.refillData()

        // The ChatData wraps the model's current chat, which is null for a non-member or a missing
        // chat.
        override fun fetchChatData(callback: IGetDataCallback<ChatData>) = callback.onSuccess(ChatData(model.currentChat))

        override fun loadDetailData(url: String, callback: IGetDataCallback<DocumentResult>) = model.loadDetailData(url, callback)

        override fun copyText(richContent: String) = Unit

        override fun getAllImageAndStickers(currentMessageID: String, isPaid: Boolean): List<PhotoItem> = model.getAllImageAndStickers(currentMessageID, isPaid)

        override fun getInputPresenter(): InputPresenter? = null

        override fun appendDraftItems(messageItems: List<CardActionHandler<*>>) = Unit

        // The fragment's send button ends up here, and the model turns the text into a thread
        // reply.
        override fun sendRichText(messageId: String?, getChatId: String, getRichText: RichText, params: EventParams?) =
            model.sendTextMessage(messageId, getChatId, getRichText, params)

        override fun handleCollapsingUrlPreview(messageId: String, isExpand: Boolean) = model.handleCollapsingUrlPreview(messageId, isExpand)

        override fun getSendCallback(): MonitorMessageSendCallback? = null

        override fun sendMessage(message: CardActionHandler<*>, canRetry: Boolean, getChatId: String, metaDataId: String?) = Unit

        override fun showImageViewer(currentView: View, currentPhotoItem: PhotoItem, paidImageList: List<PhotoItem>, disableTranslate: Boolean,
                                     locationInfo: ActivityTransitionLauncher.LocationInfo?, sourceType: Message.SourceType?) = Unit

        override fun getOpenApp() = model.openApp

        override fun appendMessages(messageItems: List<CardActionHandler<*>>) = model.appendMessages(messageItems)

        // The model's list as last loaded, with the root first.
        override fun getMessages(): List<MessageInfo> = model.messages
    }
}
