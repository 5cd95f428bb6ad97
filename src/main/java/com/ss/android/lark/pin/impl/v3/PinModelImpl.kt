/*
 * Holds one chat's pins for the pin list: load fetches the chat and then its pins, and show
 * filters them by the keyword into rows for the listener, while search reruns only the filter. The
 * PinModel getters read the state kept in these fields, and a pause stores the newest pin time
 * through the pin service.
 */
package com.ss.android.lark.pin.impl.v3

import com.bytedance.lark.rustclient.api.UserRustClient
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.CalcScrollPosConf
import com.ss.android.lark.chat.api.service.impl.ChatServiceHelper
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.im.sdk.service.ImSdkServiceLocator
import com.ss.android.lark.parser.internal.ChatParser
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.pin.PinModule
import com.ss.android.lark.pin.impl.entity.Pin
import pinitem.ControlEventHolder

/**
 * The pins of one chat, the latest first, those whose message reads the searched keyword; it tells
 * its listener each load's rows, and keeps the latest pin as read when the list pauses.
 */
class PinModelImpl(private val listener: PinModel.LobbyStateListenerHolder) : PinModel {
    private val service get() = PinModule.instance.pinService
    private var chatId = ""
    private var chat: Chat? = null
    private var pins = emptyList<Pin>()
    private var keyword = ""
    private var loading = false
    /**
     * True until the first show, so only the first rendering is flagged as the first.
     */
    private var firstLoad = true

    override fun create() = Unit

    override fun destroy() = Unit

    override fun setChatId(chatId: String) {
        this.chatId = chatId
    }

    /** Loads the chat and its pins, and tells the listener the rows that match the keyword. */
    fun load() {
        setLoading(true)
        ImSdkServiceLocator.getChatService().getChat(chatId, object : IGetDataCallback<Chat> {
            override fun onError(err: ErrorResult) = failed(err)

            override fun onSuccess(data: Chat) {
                chat = data
                // Pins are requested only after the chat arrives, so canUnpin has the chat
                // whenever pins are loaded; either failure goes to failed and keeps the earlier
                // pins.
                service.getPins(chatId, object : IGetDataCallback<List<Pin>> {
                    override fun onError(err: ErrorResult) = failed(err)

                    override fun onSuccess(data: List<Pin>) {
                        pins = data
                        show()
                    }
                })
            }
        })
    }

    fun search(keyword: String) {
        this.keyword = keyword
        show()
    }

    private fun show() {
        // Matches the message digest ignoring case: the keyword meet keeps a digest reading
        // Meeting at 3, and an empty keyword keeps every pin.
        val rows = pins.filter { keyword.isEmpty() || digest(it.message).contains(keyword, true) }
            .map { ControlEventHolder(it.message, it, keyword) }
        setLoading(false)
        listener.renderPins(rows, true, firstLoad)
        listener.setEmptyState(rows.isEmpty())
        firstLoad = false
    }

    private fun digest(message: Message) =
        CalcScrollPosConf.getInstance().getMessageDigestProvider().getDigest(listener.getContext(), message, false, 0).toString()

    private fun failed(err: ErrorResult) {
        setLoading(false)
        // Shows the display message, else the debug message, else an empty text.
        listener.showError(err.displayMsg ?: err.debugMsg ?: "")
    }

    override fun setLoading(isLoading: Boolean) {
        loading = isLoading
        listener.setRefreshing(isLoading)
    }

    /**
     * Zero when no pins are loaded.
     */
    override fun getLatestTimestamp() = pins.maxOfOrNull { it.timeStamp } ?: 0L

    override fun hasMore() = false

    override fun onActivityPause() {
        // Nothing is stored when there are no pins; setLastReadTime keeps the later time, so this
        // never moves the stored time back.
        if (pins.isNotEmpty()) service.setLastReadTime(chatId, getLatestTimestamp())
    }

    override fun isPinned(message: Message) = pins.any { it.message.id == message.id }

    /**
     * False until the chat loads, for a message outside the loaded pins, or when getAddPinInfo
     * refuses.
     */
    override fun canUnpin(message: Message) = isPinned(message) && chat?.let(ChatServiceHelper::getAddPinInfo) == true

    /**
     * The local pins keep the message until the next load.
     */
    override fun unpinMessage(message: Message, callback: IGetDataCallback<Void?>?) = service.unpin(message, callback)

    override fun getSearchKeyword() = keyword

    override fun getCurrentChat() = chat

    override fun getChatId() = chatId

    /**
     * Always true, since hasMore is always false.
     */
    override fun isAtBottom() = !hasMore()

    override fun setFirstLoad(isFirstLoad: Boolean) {
        firstLoad = isFirstLoad
    }

    /**
     * Null when nobody is signed in or the user's chatter is not on the server.
     */
    override fun getCurrentChatter(): Chatter? =
        PassportImpl.currentSession()?.let { UserRustClient.server.chatters[it.userId] }?.let(ChatParser::parseChatter)
}
