/*
 * A pinned chat message that holds the message, its sender and a position value, all mutable.
 * Copying and diffing work on these three fields before deferring to the base class.
 */
package chat.pin2

import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinPayload
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinType
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.entity.message.Message

class MessagePinPayload(
    id: Long,
    var message: Message?,
    var sender: Chatter?,
    var chatFirstMessagePosition: Int
) : PinPayload(
    id = id,
    type = PinType.MESSAGE_PIN
) {

    override fun toLogString(): String {
        val m = message?.id ?: "null"
        return "${super.toLogString()} messageId=$m )"
    }

    override fun copy(): PinPayload {
        // The copy is shallow: the new payload points at the same Message and Chatter objects, so
        // a change made through one payload shows in the other.
        return MessagePinPayload(
            id = id,
            message = message,
            sender = sender,
            chatFirstMessagePosition = chatFirstMessagePosition
        )
    }

    override fun isRemovable(): Boolean {
        return true
    }

    override fun isContentSame(diffable: PinPayload): Boolean {
        if (this === diffable) {
            return true
        }

        if (diffable !is MessagePinPayload) return false

        // A null message or sender on this side skips its check, so only a non-null value that
        // differs can fail the comparison.
        if (message?.isContentSame(diffable.message) == false) return false

        if (sender?.isContentSame(diffable.sender) == false) return false

        if (chatFirstMessagePosition != diffable.chatFirstMessagePosition) return false

        return super.isContentSame(diffable)
    }

    override fun isItemSame(diffable: PinPayload): Boolean {
        if (diffable !is MessagePinPayload) return false
        return super.isItemSame(diffable)
    }

}
