package com.ss.android.lark.pin

import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.CalcScrollPosConf
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.pin.impl.entity.Pin

/**
 * The pins of the user's chats: pinning and unpinning messages, the chat's pins (the latest first),
 * and the time of the latest pin that the user saw in each chat's pin list.
 */
interface PinService {
    val chatNavigator: CalcScrollPosConf.ChatSettingLauncher

    fun pin(message: Message, callback: IGetDataCallback<Pin>?)

    fun unpin(message: Message, callback: IGetDataCallback<Void?>?)

    fun getPins(chatId: String, callback: IGetDataCallback<List<Pin>>)

    fun getLastReadTime(chatId: String): Long

    fun setLastReadTime(chatId: String, time: Long)
}
