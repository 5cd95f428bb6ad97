package com.ss.android.lark.pin.impl.entity

import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.entity.message.Message

/**
 * A pinned message of a chat: the message, who pinned it and when; whether the user saw the pin in
 * the pin list.
 */
class Pin(val message: Message, val operator: Chatter?, val timeStamp: Long) {
    var isHasRead = false
}
