package pinitem

import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.pin.impl.entity.Pin

/**
 * A row of the pin list: the pinned message, its pin, and the keyword that the list was searched
 * for. Rows of the same message pinned at the same time are the same item.
 */
open class ControlEventHolder(val message: Message, private val pin: Pin?, val keyword: String?) {
    fun getPin(): Pin? = pin

    fun isItemSame(other: ControlEventHolder?) = other != null && message.id == other.message.id && pin?.timeStamp == other.pin?.timeStamp
}
