/*
 * Holds the merge-forward message and the messages forwarded in it, fetched in one call and kept
 * by id. loadMessageInfo must succeed before the readers see anything: until then
 * getMergeForwardContent has no messages, canForward is false and lookups return null.
 * notifyMessageChange and removeMessages later change the same map. getMergeForwardContent,
 * getPhotoItems and the receive check rebuild their results from it on each call, so they follow
 * those changes. The view sets menuShower, which is how showMessageMenu reaches it.
 */
package com.ss.android.lark.chat.mergeforward

import android.view.View
import chat.vo.AbsMessageVO
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.CalcScrollPosConf
import com.ss.android.lark.auditsdk.v2.receivecheck.ReceiveCheckState
import com.ss.android.lark.chat.base.view.vo.message.MessageContentVO
import com.ss.android.lark.chat.core.model.ModelResult
import com.ss.android.lark.chat.entity.favorite.FavoriteMessageInfo
import com.ss.android.lark.chat.entity.message.MessageInfo
import com.ss.android.lark.chat.entity.message.content.ImageContent
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent
import com.ss.android.lark.chat.export.entity.message.Content
import com.ss.android.lark.im.sdk.service.ImSdkServiceLocator
import com.ss.android.lark.widget.photopicker.entity.PhotoItem

/**
 * The model of the merge-forward viewer: the merge-forward message [messageId] of chat [chatId]
 * and the messages [messageIds] forwarded in it, fetched from the core in their order.
 */
class MergeForwardModelImpl(private val chatId: String, private val messageId: String, private val messageIds: List<String>) : MergeForwardModel {
    /**
     * Keyed by message id; a load puts the merge-forward message first, then the forwarded ones in
     * messageIds order.
     */
    private val infos = LinkedHashMap<String, MessageInfo>()
    /**
     * Holds each "msgId/key" pair given to prepareAudioData; a repeated pair is kept once.
     */
    private val prepared = mutableSetOf<String>()
    var menuShower: ((View, AbsMessageVO<*>) -> Unit)? = null

    override fun create() = Unit

    override fun destroy() = infos.clear()

    override fun getMergeForwardContent() =
        MergeForwardContent(infos[messageId]?.messageSender?.name, messageIds.mapNotNull { infos[it]?.message })

    override fun loadMessageInfo(callback: IGetDataCallback<ModelResult<MessageInfo>>) =
        ImSdkServiceLocator.getMessageService().fetchMessageInfos(listOf(messageId) + messageIds, object : IGetDataCallback<Map<String, MessageInfo>?> {
            override fun onError(err: ErrorResult) = callback.onError(err)

            override fun onSuccess(data: Map<String, MessageInfo>?) {
                // Each success replaces what an earlier load kept. A null map leaves infos empty
                // and so ends in the not-found error.
                infos.clear()
                (listOf(messageId) + messageIds).forEach { id -> data?.get(id)?.let { infos[id] = it } }
                // The outcome depends only on the merge-forward message: it is a success even when
                // no forwarded message came back, and a NOT_FOUND error when that message is
                // missing.
                infos[messageId]?.let { callback.onSuccess(ModelResult(it, false)) } ?: callback.onError(ErrorResult(NOT_FOUND, "message gone", "no message $messageId"))
            }
        })

    override fun getChatId() = chatId

    override fun getMessageId() = messageId

    override fun getSenderId(): String? = infos[messageId]?.message?.fromId

    override fun getMessageInfoById(messageId: String): MessageInfo? = infos[messageId]

    /** The forwarded images, in order; [key] picks none out, as all of them are previewed. */
    override fun getPhotoItems(key: String, preview: Boolean): List<PhotoItem> =
        messageIds.mapNotNull { (infos[it]?.message?.getContent<Content>() as? ImageContent)?.key }.map { PhotoItem(it) }

    override fun prepareAudioData(key: String, msgId: String) {
        prepared += "$msgId/$key"
    }

    /**
     * True once the merge-forward message is loaded, and false again after removeMessages drops
     * it.
     */
    override fun canForward() = infos.containsKey(messageId)

    override fun notifyMessageChange(messageId: String) {
        // When the service has no message for the id, the old entry stays; an id new to the map is
        // added at its end.
        ImSdkServiceLocator.getMessageService().getMessageInfo(messageId)?.let { infos[messageId] = it }
    }

    override fun <T : MessageContentVO<*>> showMessageMenu(anchorView: View, messageInfo: AbsMessageVO<T>) {
        // Does nothing until the view sets menuShower.
        menuShower?.invoke(anchorView, messageInfo)
    }

    override fun loadFavoriteMessages(callback: IGetDataCallback<List<FavoriteMessageInfo>>) = callback.onSuccess(emptyList())

    override fun getFavoriteMessageInfo(): FavoriteMessageInfo? = null

    /**
     * The parameter shadows the forwarded list. Removed ids drop out of getMergeForwardContent and
     * getPhotoItems but stay in messageIds.
     */
    override fun removeMessages(messageIds: List<String>) = messageIds.forEach { infos.remove(it) }

    /** The forwarded files, put up for the audit: those it has not let through count as refused. */
    override fun getReceiveCheckInfo() = ReceiveCheckState().also { state ->
        CalcScrollPosConf.getInstance().checkMergeForwardFiles(state, linkedMapOf(messageId to getMergeForwardContent()))
    }

    companion object {
        /**
         * The error code used when a message is not loaded, both here and in the presenter's
         * fetchMessageInfo.
         */
        const val NOT_FOUND = 404
    }
}
