package com.ss.android.lark.pin

import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.CalcScrollPosConf
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.pin.impl.entity.Pin
import chat.pin2.UrlPinPayload

/**
 * The pins of the user's chats: pinning and unpinning messages and links, the chat's pins (the latest first),
 * and the time of the latest pin that the user saw in each chat's pin list.
 */
interface PinService {
    val chatNavigator: CalcScrollPosConf.ChatSettingLauncher

    fun pin(message: Message, callback: IGetDataCallback<Pin>?)

    fun unpin(message: Message, callback: IGetDataCallback<Void?>?)

    fun getPins(chatId: String, callback: IGetDataCallback<List<Pin>>)

    /** Pins the link [url] to the chat under [title]. */
    fun pinUrl(chatId: String, url: String, title: String?, callback: IGetDataCallback<UrlPinPayload>?)

    fun getUrlPins(chatId: String, callback: IGetDataCallback<List<UrlPinPayload>>)

    fun getLastReadTime(chatId: String): Long

    fun setLastReadTime(chatId: String, time: Long)
}
