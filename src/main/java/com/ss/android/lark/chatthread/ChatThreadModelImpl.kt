/*
 * Models one thread from the user client's in-memory server maps. refillData is the single reload
 * path: it parses the chat, keeps it only for a member, finds the root by chat and position,
 * gathers the root's direct replies, and tells the listener. A sent reply goes through the message
 * service, gets tied to the root, and triggers another reload. The presenter sets the listener,
 * and destroy clears it so later results reach no one.
 */
package com.ss.android.lark.chatthread

import com.bytedance.lark.rustclient.api.UserRustClient
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.biz.im.api.OpenApp
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.entity.message.ChatMessage
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.MessageInfo
import com.ss.android.lark.chatbase.MessageStream
import com.ss.android.lark.ding.entity.DingStatus
import com.ss.android.lark.im.sdk.service.ImSdkServiceLocator
import com.ss.android.lark.log.Log
import com.ss.android.lark.parser.internal.ChatParser
import com.ss.android.lark.parser.internal.MessageParser
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.widget.photopicker.entity.PhotoItem
import com.ss.android.lark.widget.richtext.RichText
import chat.vo.CardActionHandler
import document.DocumentResult
import event.EventParams
import input.InputState

/**
 * The thread of the message at [position] of a chat, on the user's core client: the root message
 * and its replies in order. A member who may post in the chat replies; each reply is kept as a
 * message of the chat whose root is the thread's message.
 */
class ChatThreadModelImpl(private val chatId: String, private val position: Int) : ChatThreadModel {
    /**
     * A getter, so each use reads the server as it is at that moment.
     */
    private val server get() = UserRustClient.server
    /**
     * Null when there is no session, and then getCurrentChatter returns null too.
     */
    private val me get() = PassportImpl.currentSession()?.userId
    private var listener: ChatThreadModel.ChatThreadModelListener? = null
    private var actionListener: ChatThreadActionListener? = null
    private var chat: Chat? = null
    /**
     * The root is at index 0 and its replies follow; the list is empty when the user is not a
     * member or no root is found.
     */
    private var messages = emptyList<MessageInfo>()
    private val inputState = InputState()

    fun setListener(listener: ChatThreadModel.ChatThreadModelListener) {
        this.listener = listener
    }

    override fun create() = refillData()

    override fun destroy() {
        listener = null
    }

    /**
     * The sender is looked up by from_id and is null when the server has no such chatter.
     */
    private fun info(pb: com.bytedance.lark.pb.basic.v1.Message) = ChatMessage(MessageParser.parse(pb), server.chatters[pb.from_id]?.let(ChatParser::parseChatter))

    /** Reads the chat and the thread again, and tells the listener. */
    override fun refillData() {
        val pb = server.chats[chatId]
        // A chat the user is not a member of counts as no chat. That empties the thread and makes
        // checkPermission answer false.
        chat = ChatParser.parse(pb, me)?.takeIf { it.isMember }
        val root = server.messages.values.firstOrNull { it.chat_id == chatId && it.position == position }
        messages = if (chat == null || root == null) emptyList()
        else listOf(info(root)) + server.messages.values.filter { it.root_id == root.id }.sortedBy { it.position }.map(::info)
        // onChatChanged fires only when a chat was found, but onDataLoaded fires on every call, so
        // an empty result still reaches the presenter.
        chat?.let { listener?.onChatChanged(it) }
        listener?.onDataLoaded()
    }

    fun getRootMessage(): Message? = messages.firstOrNull()?.message

    /**
     * A linear scan of the loaded thread only; it returns null for an id outside it.
     */
    override fun getMessageById(mid: String) = messages.firstOrNull { it.message.id == mid }

    override fun readAudioMessage(mid: String) = Unit

    override fun getTranslationInfo(): DocumentResult? = null

    override fun translateMessage(mid: String) = Unit

    override fun getCurrentChat() = chat

    override fun setActionListener(listener: ChatThreadActionListener) {
        actionListener = listener
    }

    override fun getAllImageAndStickers(currentMessageID: String, isPaid: Boolean) = emptyList<PhotoItem>()

    override fun getInputState() = inputState

    override fun updateMessageItems(messageItems: List<CardActionHandler<*>>) = Unit

    override fun appendMessages(messageItems: List<CardActionHandler<*>>) {
        listener?.onMessagesAppended(messageItems)
    }

    override fun getCurrentChatter(): Chatter? = me?.let { server.chatters[it] }?.let(ChatParser::parseChatter)

    /**
     * Answers true only when the user is a member with post rights and the thread has a root.
     */
    override fun checkPermission(getChatId: String, callback: IGetDataCallback<Boolean>) = callback.onSuccess(chat?.canPost == true && getRootMessage() != null)

    override fun handleCollapsingUrlPreview(messageId: String, isExpand: Boolean) = Unit

    /** Sends [getRichText] as a reply in the thread; the listener hears of it, or of the failure. */
    override fun sendTextMessage(messageId: String?, getChatId: String, getRichText: RichText, params: EventParams?) {
        // Without a root, the method returns without sending and without telling the listener.
        val root = getRootMessage() ?: return
        // The reply is created as a plain text message of the chat; its tie to the thread is only
        // set once the send succeeds.
        ImSdkServiceLocator.getMessageService().sendNewMessage(Message.MessageCreateParams(getChatId, Message.Type.TEXT, getRichText.text), object : IGetDataCallback<String?> {
            override fun onError(err: ErrorResult) {
                Log.w("ChatThreadModel", "reply in $getChatId failed: ${err.debugMsg}")
                listener?.onSendFailed(getRichText, getChatId)
            }

            override fun onSuccess(data: String?) {
                // The returned id finds the stored message, and setting root_id makes refillData
                // count it as a reply. If the id is null or not found, nothing is set and the
                // reply does not appear in the thread.
                server.messages[data]?.root_id = root.id
                refillData()
                listener?.onScrollToBottom()
            }
        })
    }

    override fun stream(): MessageStream<ChatMessage>? = null

    override fun getP2pChatter(): Chatter? = chat?.p2pChatterId?.let { server.chatters[it] }?.let(ChatParser::parseChatter)

    override fun updateMessageContent(messageID: String, content: String) = Unit

    override fun clearDraft(id: String) = ImSdkServiceLocator.getMessageService().clearChatDraft(id)

    override fun markAsRead(messageId: String) = Unit

    override fun resendMessage(messageInfo: MessageInfo) = Unit

    /**
     * Every call fails with an error naming the url.
     */
    override fun loadDetailData(url: String, callback: IGetDataCallback<DocumentResult>) = callback.onError(ErrorResult("no detail of $url"))

    override fun getOpenApp(): OpenApp? = null

    override fun getMessages() = messages

    override fun updateDingStatus(id: String, dingStatus: DingStatus, isUpdate: Boolean) = Unit
}
