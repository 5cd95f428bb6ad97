/*
 * Loads a chat by id, then its latest page of messages, and publishes both through LiveData while
 * binding every ChatMessageListener to the chat and its fetchers. The message list is replaced as
 * a whole on the first load and on each reload. A reload follows each message that the SDK reports
 * sent in this chat, and afterwards all listeners hear the changed id. Every SDK result is posted
 * through UICallbackExecutor before it touches LiveData. The SDK listener added at construction is
 * removed, and the message listeners released, in onCleared.
 */
package com.ss.android.lark.chat.chatwindow.chat.v2.component.message

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import chat.fetch.MessageFetchers
import chat.messages.ChatMessageListener
import chat.messages.MessageChangeListener
import chat.messages.MessageWindowSource
import chat.messages.MessageWindowSourceImpl
import chatbundle.ChatBundle
import chatinit.ChatWindowInitData
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.larksuite.framework.callback.UICallbackExecutor
import com.ss.android.lark.CalcScrollPosConf
import com.ss.android.lark.biz.im.api.extension.chat_window.ChatWindowOpenViewModel
import com.ss.android.lark.biz.im.api.extension.chat_window.ChatWindowOpenViewModel.ComponentReplaceWith
import com.ss.android.lark.biz.im.api.extension.chat_window.ChatWindowOpenViewModel.InitializeState
import com.ss.android.lark.chat.chatwindow.chat.v2.push.ChatContainer
import com.ss.android.lark.chat.core.model.ObservableMappedArrayList
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.message.ChatMessage
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.MessageInfo
import com.ss.android.lark.im.sdk.service.ImSdkServiceLocator
import com.ss.android.lark.im.sdk.service.MessageListener
import com.ss.android.lark.log.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The view model of a chat window: loads the chat and its latest messages (a dissolved chat closes
 * the window), keeps them in the message window, sends the user's messages and tells its message listeners of each change.
 */
class ChatViewModel(
    private val request: ChatWindowInitData,
    context: Context,
    override val chatBundle: ChatBundle,
    private val chatContainer: ChatContainer,
    private val dependency: ChatDependency,
) : ViewModel(), ChatWindowOpenViewModel {
    override val chat = MutableLiveData<Chat>()
    override val initializeStateLiveData = MutableLiveData(InitializeState.UN_INITIALIZED)
    override val initData = MutableLiveData<chatdata.ChatWindowInitData>()
    /**
     * Keyed by message id, so getItemPosByKey finds a message's row.
     */
    val messages = ObservableMappedArrayList<String, MessageInfo> { it.message.id }
    val windowSource: MessageWindowSource = MessageWindowSourceImpl(messages)
    val errors = MutableLiveData<String>()
    /**
     * Copy-on-write, so a listener can be added or removed while another call is iterating.
     */
    private val listeners = CopyOnWriteArrayList<MessageChangeListener>()
    private val fetcher = MessageFetchers.fetcher(request.chatId)
    private val syncFetcher = MessageFetchers.syncFetcher(request.chatId)
    private val sentListener = object : MessageListener {
        override fun onMessageSent(message: Message) {
            // Messages of other chats are ignored, and a sent message of this chat re-reads the
            // page.
            if (message.chatId == request.chatId) reload(message.id)
        }

        override fun onMessageFailed(chatId: String, error: String) {
            if (chatId == request.chatId) errors.value = error
        }
    }

    init {
        ImSdkServiceLocator.getMessageService().addMessageListener(sentListener)
    }

    fun currentUserId() = dependency.currentUserId()

    fun addMessageListener(listener: MessageChangeListener) {
        listeners += listener
        // A listener added after the chat has loaded is bound at once, and one added earlier is
        // bound by show; only ChatMessageListener instances are bound.
        chat.value?.let { (listener as? ChatMessageListener)?.onChatBound(it, fetcher, syncFetcher) }
    }

    fun removeMessageListener(listener: MessageChangeListener) {
        listeners -= listener
    }

    /**
     * Wraps a pair of lambdas so that both outcomes are posted through UICallbackExecutor rather
     * than run where the SDK calls back.
     */
    private fun <T> callback(onError: (ErrorResult) -> Unit, onSuccess: (T) -> Unit) = object : IGetDataCallback<T> {
        override fun onError(err: ErrorResult) = UICallbackExecutor.post { onError(err) }

        override fun onSuccess(data: T) = UICallbackExecutor.post { onSuccess(data) }
    }

    override fun loadChatInitData(callback: ChatWindowOpenViewModel.ComponentReplaceCallback) {
        initializeStateLiveData.value = InitializeState.INITIALIZING
        val failed = { e: ErrorResult ->
            Log.e(TAG, "load chat ${request.chatId} failed: ${e.message}")
            initializeStateLiveData.value = InitializeState.INITIALIZED
            callback.onReplace(ComponentReplaceWith.FAKE_CHAT_COMPONENT)
        }
        // A failed message fetch still shows the chat with an empty list; only a failed chat
        // lookup falls back to the fake component.
        CalcScrollPosConf.getInstance().getChatService().getChatById(request.chatId, callback(failed) { c: Chat ->
            fetcher.fetch(-1, PAGE_SIZE, callback({ show(c, emptyList(), callback) }) { list: List<MessageInfo> -> show(c, list, callback) })
        })
    }

    private fun show(c: Chat, list: List<MessageInfo>, callback: ChatWindowOpenViewModel.ComponentReplaceCallback) {
        // A dissolved chat closes the window and returns here, so no chat is published, the state
        // stays INITIALIZING and the callback is not called.
        if (c.dissolved) return chatContainer.closeChat()
        chat.value = c
        messages.setAll(list.map { ChatMessage(it.message, it.messageSender) })
        // Built after setAll, so the init data holds the messages just loaded.
        initData.value = chatdata.ChatWindowInitData(c, messages.filterIsInstance<ChatMessage>())
        // Listeners are bound before the state turns INITIALIZED, so they already have the chat
        // and fetchers when observers see it.
        listeners.forEach { (it as? ChatMessageListener)?.onChatBound(c, fetcher, syncFetcher) }
        initializeStateLiveData.value = InitializeState.INITIALIZED
        callback.onReplace(if (chatBundle.isSecretChat) ComponentReplaceWith.SECRET_COMPONENT else ComponentReplaceWith.ORIGINAL_COMPONENT)
    }

    /** Reads the latest messages again, then tells the listeners which one changed. */
    fun reload(changedId: String) = fetcher.fetch(-1, PAGE_SIZE, callback({ errors.value = it.displayMsg }) { list: List<MessageInfo> ->
        messages.setAll(list.map { ChatMessage(it.message, it.messageSender) })
        // Every listener hears the change, not only the ChatMessageListener ones.
        listeners.forEach { it.onMessageChanged(changedId) }
    })

    /**
     * Success does nothing here, because the sent message reaches this model through sentListener,
     * which reloads.
     */
    fun sendText(text: String) = ImSdkServiceLocator.getMessageService().sendNewMessage(Message.MessageCreateParams(request.chatId, Message.Type.TEXT, text),
        callback<String?>({ errors.value = it.displayMsg }) {})

    override fun onCleared() {
        ImSdkServiceLocator.getMessageService().removeMessageListener(sentListener)
        listeners.forEach { it.release() }
        listeners.clear()
    }

    companion object {
        private const val TAG = "ChatViewModel"
        /**
         * Number of messages asked for by each fetch.
         */
        const val PAGE_SIZE = 50
    }
}
