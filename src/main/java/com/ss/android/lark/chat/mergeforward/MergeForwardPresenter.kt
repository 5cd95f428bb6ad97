/*
 * Connects the merge-forward model to the view through the delegate built in createViewDelegate,
 * which the view calls back into. onStart asks the model to load. On success it turns each
 * forwarded message into a list item; on failure it puts the error's display text into the view.
 * The other delegate methods pass straight to the model or show a short tip. The photo and fetch
 * paths read from the map the model filled while loading.
 */
package com.ss.android.lark.chat.mergeforward

import android.view.View
import chat.vo.AbsMessageVO
import chat.vo.CardActionHandler
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.larksuite.framework.mvp.BasePresenter
import com.ss.android.lark.chat.base.view.vo.message.MessageContentVO
import com.ss.android.lark.chat.chatwindow.MessageVOFactories
import com.ss.android.lark.chat.core.model.ModelResult
import com.ss.android.lark.chat.entity.message.ChatMessage
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.MessageInfo
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.widget.photopicker.animation.activitytransition.ActivityTransitionLauncher
import com.ss.android.lark.widget.photopicker.entity.PhotoItem
import container.ContainerOwner

/**
 * Joins the merge-forward viewer's model and view: on start it loads the forwarded messages and
 * shows them, or tells why it cannot.
 */
class MergeForwardPresenter(model: MergeForwardModel, view: MergeForwardView, private val owner: ContainerOwner) :
    BasePresenter<MergeForwardModel, MergeForwardView, MergeForwardView.MergeForwardViewDelegate>(model, view) {

    override fun createViewDelegate() = object : MergeForwardView.MergeForwardViewDelegate {
        // onRetry runs this again, and each run replaces the model's messages.
        override fun onStart() = model.loadMessageInfo(object : IGetDataCallback<ModelResult<MessageInfo>> {
            override fun onError(err: ErrorResult) = view.showNotice(err.displayMsg)

            override fun onSuccess(data: ModelResult<MessageInfo>) {
                // The signed-in user's id, or null with no session, is passed to the factory with
                // each message.
                val me = PassportImpl.currentSession()?.userId
                // Items come from the model's content, in forwarded order and without unloaded
                // ids. Each message is looked up again to get its sender, wrapped as a
                // ChatMessage, and made into a list item by the factory with this presenter's
                // owner.
                view.showMessages(model.mergeForwardContent.messages.mapNotNull { model.getMessageInfoById(it.id) }
                    .map { MessageVOFactories.toVO(owner, ChatMessage(it.message, it.messageSender), me, false) as CardActionHandler<*> })
            }
        })

        override fun onRetry() = onStart()
        override fun getMessageId(): String = model.messageId
        override fun getChatId(): String = model.chatId
        override fun getMessageInfoById(messageId: String): MessageInfo? = model.getMessageInfoById(messageId)
        override fun onAudioPrepare(key: String, messageInfo: String) = model.prepareAudioData(key, messageInfo)

        override fun onPhotoClick(photoView: View, photoItem: PhotoItem, preview: Boolean, locationInfo: ActivityTransitionLauncher.LocationInfo?, sourceType: Message.SourceType?) {
            val items = model.getPhotoItems(photoItem.key.orEmpty(), preview)
            // indexOf gives -1 when the clicked item is not among the images, and coerceAtLeast
            // turns that into 0, the first image.
            view.showPhotoPreview(items.indexOf(photoItem).coerceAtLeast(0), items, photoView, locationInfo, sourceType)
        }

        override fun fetchMessageInfo(id: String, callback: IGetDataCallback<MessageInfo>) {
            // Refreshes the message from the service before reading it. The callback gets the
            // newest copy, or the earlier one when the service has none; with neither, it gets
            // NOT_FOUND.
            model.notifyMessageChange(id)
            model.getMessageInfoById(id)?.let(callback::onSuccess) ?: callback.onError(ErrorResult(MergeForwardModelImpl.NOT_FOUND, "message gone", "no message $id"))
        }

        // Also decides whether the long-press menu shows: true only while the merge-forward
        // message is loaded.
        override fun hasPermission() = model.canForward()
        override fun <T : MessageContentVO<*>> showMessageMenu(anchorView: View, messageInfo: AbsMessageVO<T>) = model.showMessageMenu(anchorView, messageInfo)
        override fun onUserClick(userId: String) = view.showTip(userId)
        // Shows only the number of selected messages, e.g. "3" for three ids.
        override fun onMessagesSelected(messageIds: List<String>) = view.showTip(messageIds.size.toString())
        override fun getMergeForwardContent(): MergeForwardContent = model.mergeForwardContent
    }
}
