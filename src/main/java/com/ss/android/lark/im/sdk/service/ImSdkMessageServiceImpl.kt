/*
 * Handles message reads and sends over two stores: UserRustClient.server holds every chat and
 * message, and client.local holds the user's synced messages. Server reads go through visible and
 * fetch, which drop messages the user may not see and copy the rest into the local store; local
 * reads look only at client.local. send is the one write path: it checks the chat and the posting
 * right, numbers the message under a lock on the server, syncs it, clears the draft and notifies
 * listeners. Callback methods wrap their body in answer, which reports a thrown ErrorResult
 * through onError.
 */
package com.ss.android.lark.im.sdk.service

import com.bytedance.lark.pb.basic.v1.Entity
import com.bytedance.lark.pb.im.v1.PullMessageLinkMessagesResponse
import com.bytedance.lark.rustclient.api.UserRustClient
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.core.model.entity.ChatMessageResponse
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chat.ChatShareInfo
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.MessageFoldDetail
import com.ss.android.lark.chat.entity.message.MessageInfo
import com.ss.android.lark.chat.entity.message.MessageParams
import com.ss.android.lark.chat.entity.message.SendStatus
import com.ss.android.lark.chat.entity.message.content.BaseTextContent
import com.ss.android.lark.chat.entity.message.content.FileContent
import com.ss.android.lark.chat.entity.message.content.ImageContent
import com.ss.android.lark.chat.entity.message.content.MediaContent
import com.ss.android.lark.chat.export.entity.message.Content
import com.ss.android.lark.chat.service.impl.MonitorMessageSendCallback
import com.ss.android.lark.parser.internal.ChatParser
import com.ss.android.lark.parser.internal.MessageParser
import messagelist.MessageListResult
import messageresult.MessageSendResult
import java.io.File
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import com.bytedance.lark.pb.basic.v1.Message as PbMessage

/**
 * The IM SDK's messages of one user: sending puts a message on the server's side of a chat the user
 * may post in, at the chat's next position; fetches read the server's side of the user's chats and
 * sync it; local reads answer from what was synced. A message not yet synced counts as unread.
 */
class ImSdkMessageServiceImpl(private val client: UserRustClient) : ImSdkMessageService {
    private val server get() = UserRustClient.server
    private val me get() = client.userId
    /**
     * Copy-on-write, so listeners may be added or removed while send iterates them.
     */
    private val listeners = CopyOnWriteArrayList<MessageListener>()
    /**
     * Created on first use; its single thread runs async sends one at a time, in the order they
     * were submitted.
     */
    private val executor by lazy { Executors.newSingleThreadExecutor() }

    /**
     * Only ErrorResult becomes onError; other exceptions reach the caller, and the block runs even
     * with a null callback.
     */
    private fun <T> answer(callback: IGetDataCallback<T>?, block: () -> T) {
        val result = try {
            block()
        } catch (e: ErrorResult) {
            callback?.onError(e)
            return
        }
        callback?.onSuccess(result)
    }

    private fun fail(code: Int, msg: String): Nothing = throw ErrorResult(code, msg, msg)

    /** A member sees a chat's messages; a non-member previews those of a group shared and open to join. */
    private fun visible(pb: PbMessage) = server.chats[pb.chat_id]?.let { me in it.chatter_ids || it.type != Chat.Type.P2P.ordinal &&
        it.share_status == ChatShareInfo.ShareStatus.ENABLED.ordinal && !it.join_need_apply } == true

    /**
     * Unknown or invisible ids are dropped; the rest are synced locally, keeping the order of ids.
     */
    private fun fetch(ids: List<String?>?) = ids.orEmpty().mapNotNull { server.messages[it]?.takeIf(::visible) }.onEach { client.local.messages[it.id] = it }

    /**
     * The chat's visible server messages in ascending position.
     */
    private fun chatMessages(chatId: String?) = server.messages.values.filter { it.chat_id == chatId && visible(it) }.sortedBy { it.position }

    /**
     * The sender is null when the server has no chatter for from_id.
     */
    private fun info(pb: PbMessage) = MessageInfo(MessageParser.parse(pb), server.chatters[pb.from_id]?.let(ChatParser::parseChatter))

    private fun local(ids: List<String?>?) = ids.orEmpty().mapNotNull { client.local.messages[it] }.associate { it.id to MessageParser.parse(it) }

    private fun send(chatId: String?, type: Message.Type, content: String): String {
        // Dissolved and missing chats both fail with NOT_FOUND.
        val chat = server.chats[chatId]?.takeIf { !it.is_dissolved } ?: fail(NOT_FOUND, "no chat $chatId")
        // A chat that doesn't parse counts as one the user may not post in.
        if (ChatParser.parse(chat, me)?.canPost != true) fail(NO_PERMISSION, "may not post in $chatId")
        // Increment and insert happen under the server's lock, so concurrent sends to a chat get
        // distinct positions. Example: last position 7 gives the new message position 8, and the
        // chat's last becomes 8.
        val pb = synchronized(server) {
            PbMessage("om_" + UUID.randomUUID(), chat.id, me, type.ordinal, content, ++chat.last_message_position).also { server.messages[it.id] = it }
        }
        // Synced at once, so the new message is already in the local store when listeners hear of
        // it.
        client.local.messages[pb.id] = pb
        client.drafts.remove(chat.id)
        val message = MessageParser.parse(pb)
        // Listeners run on the sender's thread before the id is returned.
        listeners.forEach { it.onMessageSent(message) }
        // Only text messages go to answerInMyAIChat; its reply is reported as a sent message, or
        // as a failure with its error text ("" when null).
        if (type == Message.Type.TEXT) client.answerInMyAIChat(chat.id, content) { answer, error ->
            listeners.forEach { if (answer != null) it.onMessageSent(MessageParser.parse(answer)) else it.onMessageFailed(chat.id, error.orEmpty()) }
        }
        return pb.id
    }

    /**
     * Text sends its rich text's text, while images, media and files send their key; any other
     * content fails with UNSUPPORTED.
     */
    private fun text(content: Content): String = when (content) {
        is BaseTextContent -> content.richText.text
        is ImageContent -> content.key
        is MediaContent -> content.key
        is FileContent -> content.key
        else -> fail(UNSUPPORTED, "can't send ${content.javaClass.simpleName}")
    }

    override fun getExecutor(): Executor = executor

    override fun deleteMessage(messageId: String?) {
        // Only the local copy goes. The server message stays, so one from another user counts as
        // unread again.
        client.local.messages.remove(messageId)
    }

    /** The messages of the chat that [token] shares, when the token is one the chat gave and not expired. */
    override fun fetchLinkPreviewMessages(token: String?, msgIdList: List<String?>?, previewToken: String?): PullMessageLinkMessagesResponse? {
        // Picks a chat whose token maps to an expiry later than now; an unknown token reads as 0,
        // so no chat matches and the result is null.
        val chat = server.chats.values.firstOrNull { (it.tokens[token] ?: 0) > System.currentTimeMillis() } ?: return null
        val entity = Entity()
        // Only listed ids that belong to that chat; they are not synced locally.
        msgIdList.orEmpty().mapNotNull { server.messages[it] }.filter { it.chat_id == chat.id }.forEach { entity.messages[it.id] = it }
        return PullMessageLinkMessagesResponse(entity)
    }

    override fun updateSendStatus(cId: String?, sendStatus: SendStatus) {
        // Changes only the local copy; an unsynced id is ignored.
        client.local.messages[cId]?.send_status = sendStatus.ordinal
    }

    override fun updateMessageFold(message: Message?, isSuperGroup: Boolean, foldDetail: MessageFoldDetail?) {
        // A null fold detail sets the count to 0.
        client.local.messages[message?.id]?.fold_count = foldDetail?.count ?: 0
    }

    override fun addMessageListener(listener: MessageListener?) {
        // A null listener is ignored; adding one twice makes it hear each event twice.
        listener?.let(listeners::add)
    }

    override fun removeMessageListener(listener: MessageListener?) {
        listeners.remove(listener)
    }

    /**
     * Both ends are inclusive and only synced messages count. Example: start 3 and end 5 gives
     * positions 3, 4 and 5; start above end gives an empty list.
     */
    override fun queryChatMessages(param: ChatMessageQuery): ChatMessageResponse? = ChatMessageResponse(param.chatId,
        client.local.messages.values.filter { it.chat_id == param.chatId && it.position in param.startPosition..param.endPosition }.sortedBy { it.position }.map(MessageParser::parse))

    override fun getMessagesLocal(ids: List<String>): Map<String, Message> = local(ids)

    override fun sendNewMessage(params: Message.MessageCreateParams?, callback: IGetDataCallback<String?>?) =
        answer(callback) { params ?: fail(UNSUPPORTED, "no message"); send(params.chatId, params.type, params.content) }

    override fun sendMessage(messageParams: MessageParams<*, *>?, callback: IGetDataCallback<String?>?) =
        answer(callback) { messageParams ?: fail(UNSUPPORTED, "no message"); send(messageParams.chatId, messageParams.type, text(messageParams.content)) }

    override fun sendMessageWithMonitor(messageParams: MessageParams<*, *>, callback: MonitorMessageSendCallback?) {
        val start = System.currentTimeMillis()
        // The timing covers the whole send, listener calls included; on success the callback gets
        // the id and a null error.
        val result = runCatching { send(messageParams.chatId, messageParams.type, text(messageParams.content)) }
        callback?.onSendResult(result.getOrNull(), result.exceptionOrNull() as ErrorResult?, System.currentTimeMillis() - start)
    }

    override fun sendMessageAsync(messageParams: MessageParams<*, *>, callback: MonitorMessageSendCallback?) =
        executor.execute { sendMessageWithMonitor(messageParams, callback) }

    /** Sends again a message whose sending failed. */
    override fun resendMessage(message: Message, callback: IGetDataCallback<String?>?) = answer(callback) {
        // Only a locally synced message whose send status is FAIL qualifies.
        val pb = client.local.messages[message.id]?.takeIf { it.send_status == SendStatus.FAIL.ordinal } ?: fail(NOT_FOUND, "no failed message ${message.id}")
        // The type is stored as the enum's ordinal in send, so indexing values() gives it back.
        // The retry gets a new id and the next position, and the old local copy is dropped
        // afterwards.
        send(pb.chat_id, Message.Type.values()[pb.type], pb.content).also { client.local.messages.remove(pb.id) }
    }

    override fun fetchMessageDetail(param: MessageQueryParams?, callback: IGetDataCallback<MessageSendResult>?) =
        answer(callback) { MessageSendResult(info(fetch(listOf(param?.messageId)).firstOrNull() ?: fail(NOT_FOUND, "no message ${param?.messageId}"))) }

    /**
     * Counts visible messages from others that aren't synced. Example: 5 visible messages, 2 of
     * them mine and 1 other synced, gives 2.
     */
    override fun getUnreadCount(chatId: String?): Int = chatMessages(chatId).count { it.from_id != me && it.id !in client.local.messages }

    override fun fetchMessageByParams(params: MessageRequestParams?, callback: IGetDataCallback<MessageSendResult>?) = answer(callback) {
        // Needs an exact position match among visible messages.
        val pb = chatMessages(params?.chatId).firstOrNull { it.position == params?.position } ?: fail(NOT_FOUND, "no message at ${params?.position}")
        MessageSendResult(info(fetch(listOf(pb.id)).single()))
    }

    override fun fetchMessageList(param: MessageFetchParams?, callback: IGetDataCallback<List<MessageInfo>>?) = answer(callback) {
        param ?: fail(NOT_FOUND, "no chat")
        // A negative beforePosition means "from the newest". takeLast keeps the newest count
        // before it, in ascending order. Example: positions 1 to 10, before 8 and count 3 give 5,
        // 6 and 7.
        val before = chatMessages(param.chatId).filter { param.beforePosition < 0 || it.position < param.beforePosition }
        fetch(before.takeLast(param.count).map { it.id }).map(::info)
    }

    override fun clearChatDraft(cId: String) {
        client.drafts.remove(cId)
    }

    /**
     * Reads only the local store; the server is not asked.
     */
    override fun getMessage(messageId: String?): Message? = local(listOf(messageId))[messageId]

    override fun getMessages(ids: List<String>): Map<String, Message> = local(ids)

    override fun getMessagesMap(ids: List<String>): Map<String, Message> = local(ids)

    /**
     * The message comes from the local store, the sender from the server.
     */
    override fun getMessageInfo(messageId: String): MessageInfo? = client.local.messages[messageId]?.let(::info)

    override fun fetchMessages(ids: List<String>, callback: IGetDataCallback<Map<String, Message>>?) = answer(callback) { fetch(ids).associate { it.id to MessageParser.parse(it) } }

    override fun fetchMessagesById(ids: List<String>, callback: IGetDataCallback<Map<String, Message>>?) = fetchMessages(ids, callback)

    override fun fetchMessageContent(messageId: String?, isSelfMessage: Boolean, callback: IGetDataCallback<String>?) = answer(callback) {
        // With isSelfMessage, a message sent by someone else fails as not found.
        val pb = fetch(listOf(messageId)).firstOrNull()?.takeIf { !isSelfMessage || it.from_id == me } ?: fail(NOT_FOUND, "no message $messageId")
        pb.content
    }

    override fun fetchMessagesRange(chatId: String, startPosition: Int, count: Int, callback: IGetDataCallback<MessageListResult>) = answer(callback) {
        // Starts at startPosition, inclusive. Example: positions 1 to 10, start 4 and count 5 give
        // 4 to 8 with more true, since 7 > 5.
        val all = chatMessages(chatId).filter { it.position >= startPosition }
        MessageListResult(fetch(all.take(count).map { it.id }).map(MessageParser::parse), all.size > count)
    }

    override fun clearChatMessages(cId: String?) {
        // Clears only the local copies, which makes others' messages in that chat count as unread
        // again.
        client.local.messages.values.removeAll { it.chat_id == cId }
    }

    /** Sends each image as a message whose key is the image file's name; the callback gets the last message's id. */
    override fun sendImages(chatId: String?, imagePaths: List<String?>?, keepOrigin: Boolean, callback: IGetDataCallback<String?>?) =
        answer(callback) { imagePaths.orEmpty().filterNotNull().map { send(chatId, Message.Type.IMAGE, File(it).name) }.lastOrNull() }

    /**
     * A null chatId gives null; null positions give an empty list.
     */
    override fun getChatMessagesAt(chatId: String?, positions: List<Int>?): ChatMessageResponse? = chatId?.let { id ->
        ChatMessageResponse(id, client.local.messages.values.filter { it.chat_id == id && it.position in positions.orEmpty() }.sortedBy { it.position }.map(MessageParser::parse))
    }

    override fun fetchMessageInfos(messageIds: List<String?>?, callback: IGetDataCallback<Map<String, MessageInfo>?>?) =
        answer(callback) { fetch(messageIds).associate { it.id to info(it) } }

    /**
     * Local messages only, but each sender is read from the server.
     */
    override fun getMessageInfos(messageIds: List<String?>?): Map<String, MessageInfo> =
        messageIds.orEmpty().mapNotNull { client.local.messages[it] }.associate { it.id to info(it) }

    override fun sendMessageFromParams(params: Message.MessageCreateParams?, callback: IGetDataCallback<String?>?) = sendNewMessage(params, callback)

    companion object {
        const val NOT_FOUND = 4004
        const val NO_PERMISSION = 4003
        // Sent for missing params and for content kinds send can't turn into text.
        const val UNSUPPORTED = 4000
    }
}
