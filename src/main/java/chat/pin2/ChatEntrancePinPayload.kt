/*
 * A pin list entry for the chat's pin entrance that carries a count. createEntrance wraps a new
 * payload in a ChatPin that uses the same fixed id as the payload, and the diff checks compare
 * that count.
 */
package chat.pin2

import chat.pin.ChatPin
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinPayload
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinQueueType
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinType

class ChatEntrancePinPayload(
    val count: Int = 0
) : PinPayload(
    id = -10000L,
    type = PinType.CHAT_PIN_ENTRANCE
) {

    companion object {
        @JvmStatic
        fun createEntrance(
            chatId: Long,
            count: Long,
        ): ChatPin {
            // The Long count is narrowed with toInt, which keeps only the low 32 bits, so a count
            // above Int.MAX_VALUE wraps around.
            return ChatPin(
                -10000L,
                PinType.CHAT_PIN_ENTRANCE,
                chatId,
                -1L,
                false,
                null,
                null,
                0L,
                0L,
                ChatEntrancePinPayload(count = count.toInt()),
                PinQueueType.UNKNOWN_QUEUE
            )
        }
    }

    override fun toLogString(): String {
        return super.toLogString() + " count=$count )"
    }

    override fun copy(): PinPayload {
        return ChatEntrancePinPayload(count = count)
    }

    override fun sortPriority(): Int {
        // A fixed ordering value for this kind of pin; the top notice payload returns 4.
        return 2
    }

    override fun isContentSame(diffable: PinPayload): Boolean {
        if (this === diffable) {
            return true
        }

        // After the same-instance shortcut, only another entrance payload with an equal count
        // reaches the base class check.
        if (diffable !is ChatEntrancePinPayload) return false

        if (count != diffable.count) return false

        return super.isContentSame(diffable)
    }

    override fun isItemSame(diffable: PinPayload): Boolean {
        if (diffable !is ChatEntrancePinPayload) return false
        return super.isItemSame(diffable)
    }
}
