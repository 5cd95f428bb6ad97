/*
 * Serves pins from the client's in-process server data: message pins are fields on the server's
 * messages, and link pins are a list on the server's chat. Every public call runs through answer
 * and checks the chat with chat(); changes also need getAddPinInfo to allow them. Last read times
 * live only in this object's map.
 */
package com.ss.android.lark.pin

import com.bytedance.lark.rustclient.api.UserRustClient
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.CalcScrollPosConf
import com.ss.android.lark.chat.api.service.impl.ChatServiceHelper
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.parser.internal.ChatParser
import com.ss.android.lark.parser.internal.MessageParser
import com.ss.android.lark.pin.impl.entity.Pin
import com.bytedance.lark.pb.basic.v1.Message as PbMessage
import com.bytedance.lark.pb.basic.v1.Chat as PbChat
import chat.pin2.UrlPinPayload
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.preview.PinUrlPreviewHangPoint

/**
 * The pins of one user's chats, kept on the server's side of each message, and the links pinned to each chat. Only members see a
 * chat's pins; members pin and unpin when the chat lets all members, else its owner and admins.
 */
class PinServiceImpl(private val client: UserRustClient) : PinService {
    private val server get() = UserRustClient.server
    private val readTimes = mutableMapOf<String, Long>()

    override val chatNavigator: CalcScrollPosConf.ChatSettingLauncher get() = CalcScrollPosConf.getInstance().getChatSettingLauncher()

    /**
     * Passes block's result to onSuccess; an ErrorResult goes to onError and skips onSuccess,
     * other exceptions reach the caller, and with a null callback the result or error is dropped.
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

    /**
     * A chat the user is not a member of, or one that is dissolved, fails with the same NOT_FOUND
     * as a missing chat.
     */
    private fun chat(chatId: String?) = ChatParser.parse(server.chats[chatId], client.userId)?.takeIf { it.isMember && !it.dissolved }
        ?: fail(UserRustClient.NOT_FOUND, "no chat $chatId")

    /** The message of [message] on the server, in a chat where the user may change pins. */
    private fun editable(message: Message): PbMessage {
        // The permission check runs first, so a refused chat reports NO_PERMISSION even when the
        // message is missing; the message must also belong to that chat and not be recalled.
        if (!ChatServiceHelper.getAddPinInfo(chat(message.chatId))) fail(NO_PERMISSION, "may not pin in ${message.chatId}")
        return server.messages[message.id]?.takeIf { it.chat_id == message.chatId && !it.is_recalled } ?: fail(UserRustClient.NOT_FOUND, "no message ${message.id}")
    }

    /**
     * The operator is null when its id has no chatter on the server.
     */
    private fun pinOf(pb: PbMessage) = Pin(MessageParser.parse(pb), server.chatters[pb.pin_operator_id]?.let(ChatParser::parseChatter), pb.pin_time)

    override fun pin(message: Message, callback: IGetDataCallback<Pin>?) = answer(callback) {
        val pb = editable(message)
        pb.pin_operator_id = client.userId
        // Keeps pin times strictly rising: with now at 1000 and the latest pin at 1500, this pin
        // gets 1501. maxOf never meets an empty map here, since editable has already found a
        // message.
        pb.pin_time = maxOf(System.currentTimeMillis(), server.messages.values.maxOf { it.pin_time } + 1)
        pinOf(pb)
    }

    override fun unpin(message: Message, callback: IGetDataCallback<Void?>?) {
        answer(callback) {
            // Clearing operator and time unpins the message, because getPins keeps only times
            // above zero.
            editable(message).apply { pin_operator_id = null; pin_time = 0 }
            null
        }
    }

    override fun getPins(chatId: String, callback: IGetDataCallback<List<Pin>>) = answer(callback) {
        // Called for its membership check alone.
        chat(chatId)
        server.messages.values.filter { it.chat_id == chatId && it.pin_time > 0 && !it.is_recalled }.sortedByDescending { it.pin_time }.map(::pinOf)
    }

    override fun pinUrl(chatId: String, url: String, title: String?, callback: IGetDataCallback<UrlPinPayload>?) = answer(callback) {
        if (!ChatServiceHelper.getAddPinInfo(chat(chatId))) fail(NO_PERMISSION, "may not pin in $chatId")
        val pins = server.chats[chatId]!!.url_pins
        // Ids count up from the chat's highest: no link pins gives 1, and ids 1 and 4 give 5.
        val pin = PbChat.UrlPin((pins.maxOfOrNull { it.id } ?: 0) + 1, url, title, client.userId, System.currentTimeMillis())
        pins += pin
        urlPinOf(pin)
    }

    override fun getUrlPins(chatId: String, callback: IGetDataCallback<List<UrlPinPayload>>) = answer(callback) {
        chat(chatId)
        server.chats[chatId]!!.url_pins.map(::urlPinOf)
    }

    private fun urlPinOf(pin: PbChat.UrlPin) =
        UrlPinPayload(pin.id, pin.url, pin.title, null, false, pin.title != null, PinUrlPreviewHangPoint(pin.url, pin.title))

    override fun getLastReadTime(chatId: String) = readTimes[chatId] ?: 0L

    override fun setLastReadTime(chatId: String, time: Long) {
        // The stored time never goes back: with 500 stored, setting 300 keeps 500.
        readTimes[chatId] = maxOf(time, getLastReadTime(chatId))
    }

    companion object {
        /**
         * The code that pin, unpin and pinUrl fail with when getAddPinInfo refuses.
         */
        const val NO_PERMISSION = 403
    }
}
