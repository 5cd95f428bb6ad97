/*
 * Declares the message operations of the IM SDK: several ways to send (create params,
 * MessageParams, images, monitored callbacks, resend), lookups by id that return maps keyed by
 * message id, fetches that report through IGetDataCallback, listener registration, and updates to
 * send status, folding, drafts and chat history. Some methods return results directly and others
 * hand them to a callback. Many parameters and callbacks are nullable, so implementations must
 * accept null in those positions. getExecutor exposes an optional Executor alongside these
 * operations.
 */
package com.ss.android.lark.im.sdk.service

import com.bytedance.lark.pb.im.v1.PullMessageLinkMessagesResponse
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.core.model.entity.ChatMessageResponse
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.MessageFoldDetail
import com.ss.android.lark.chat.entity.message.MessageInfo
import com.ss.android.lark.chat.entity.message.MessageParams
import com.ss.android.lark.chat.entity.message.SendStatus
import com.ss.android.lark.chat.service.impl.MonitorMessageSendCallback
import messagelist.MessageListResult
import messageresult.MessageSendResult
import java.util.concurrent.Executor

interface ImSdkMessageService {

    /**
     * The return type is nullable, so callers must handle the case where no Executor is provided.
     */
    fun getExecutor(): Executor?

    fun deleteMessage(messageId: String?)

    fun fetchLinkPreviewMessages(
        token: String?,
        msgIdList: List<String?>?,
        previewToken: String?
    ): PullMessageLinkMessagesResponse?

    /**
     * 修改消息sendStatus
     */
    fun updateSendStatus(cId: String?, sendStatus: SendStatus)

    fun updateMessageFold(message: Message?, isSuperGroup: Boolean, foldDetail: MessageFoldDetail?)

    /**
     * Counterpart of removeMessageListener; both take a nullable MessageListener.
     */
    fun addMessageListener(listener: MessageListener?)

    fun removeMessageListener(listener: MessageListener?)

    /**
     * Returns a nullable ChatMessageResponse, the same type getChatMessagesAt returns for
     * position-based queries.
     */
    fun queryChatMessages(param: ChatMessageQuery): ChatMessageResponse?

    //拉取本地消息
    fun getMessagesLocal(ids: List<String>): Map<String, Message>

    /**
     * 发送消息
     *
     * @param params   消息体
     * @param callback 发送回调
     */
    fun sendNewMessage(params: Message.MessageCreateParams?, callback: IGetDataCallback<String?>?)

    /**
     * Like sendNewMessage and resendMessage, this reports the send through an IGetDataCallback
     * carrying a nullable String.
     */
    fun sendMessage(messageParams: MessageParams<*, *>?, callback: IGetDataCallback<String?>?)

    /**
     * Unlike sendMessage, the params here must be non-null and the callback is a
     * MonitorMessageSendCallback.
     */
    fun sendMessageWithMonitor(messageParams: MessageParams<*, *>, callback: MonitorMessageSendCallback?)

    /**
     * Has the same parameter shape as sendMessageWithMonitor: non-null params and an optional
     * MonitorMessageSendCallback.
     */
    fun sendMessageAsync(messageParams: MessageParams<*, *>, callback: MonitorMessageSendCallback?)

    fun resendMessage(message: Message, callback: IGetDataCallback<String?>?)

    /**
     * This and fetchMessageByParams both deliver a MessageSendResult but take different parameter
     * types.
     */
    fun fetchMessageDetail(param: MessageQueryParams?, callback: IGetDataCallback<MessageSendResult>?)

    /**
     * Returns a plain Int even though chatId may be null.
     */
    fun getUnreadCount(chatId: String?): Int

    fun fetchMessageByParams(params: MessageRequestParams?, callback: IGetDataCallback<MessageSendResult>?)

    fun fetchMessageList(param: MessageFetchParams?, callback: IGetDataCallback<List<MessageInfo>>?)

    /**
     * cId is non-null here, whereas clearChatMessages accepts a null cId.
     */
    fun clearChatDraft(cId: String)

    fun getMessage(messageId: String?): Message?

    fun getMessages(ids: List<String>): Map<String, Message>

    fun getMessagesMap(ids: List<String>): Map<String, Message>

    fun getMessageInfo(messageId: String): MessageInfo?

    //拉取远端消息
    fun fetchMessages(ids: List<String>, callback: IGetDataCallback<Map<String, Message>>?)

    //拉取远端消息
    fun fetchMessagesById(ids: List<String>, callback: IGetDataCallback<Map<String, Message>>?)

    fun fetchMessageContent(messageId: String?, isSelfMessage: Boolean, callback: IGetDataCallback<String>?)

    /**
     * All four parameters are non-null, unlike most fetch methods here. The result arrives as a
     * MessageListResult rather than a map.
     */
    fun fetchMessagesRange(
        chatId: String,
        startPosition: Int,
        count: Int,
        callback: IGetDataCallback<MessageListResult>
    )

    fun clearChatMessages(cId: String?)

    /**
     * 发送图片消息
     */
    fun sendImages(chatId: String?, imagePaths: List<String?>?, keepOrigin: Boolean, callback: IGetDataCallback<String?>?)

    /**
     * @param positions 消息position列表
     */
    fun getChatMessagesAt(chatId: String?, positions: List<Int>?): ChatMessageResponse?

    /**
     * 根据messageid列表,批量拉取消息信息
     */
    fun fetchMessageInfos(messageIds: List<String?>?, callback: IGetDataCallback<Map<String, MessageInfo>?>?)

    /**
     * 根据messageid列表,批量获取本地消息信息
     */
    fun getMessageInfos(messageIds: List<String?>?): Map<String, MessageInfo>

    fun sendMessageFromParams(params: Message.MessageCreateParams?, callback: IGetDataCallback<String?>?)
}
