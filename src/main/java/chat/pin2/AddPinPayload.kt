/*
 * A client-side payload for the pin that adds new pins, carrying only whether adding is enabled;
 * copy, logging and the diff checks all use that one flag, and isLocal marks it as local.
 */
package chat.pin2

import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinPayload
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinType

class AddPinPayload(
    val enableAdd: Boolean = true
) : PinPayload(
    id = -40000L,
    type = PinType.ADD
) {

    override fun toLogString(): String {
        return super.toLogString() + "enable add pin ${enableAdd}"
    }

    override fun copy(): AddPinPayload {
        return AddPinPayload(enableAdd = enableAdd)
    }

    override fun isContentSame(diffable: PinPayload): Boolean {
        // Any other payload type fails at once, so only a different enableAdd or a difference
        // found by the base class counts as changed content.
        if (diffable !is AddPinPayload) return false

        if (enableAdd != diffable.enableAdd) return false

        return super.isContentSame(diffable)
    }

    override fun isItemSame(diffable: PinPayload): Boolean {
        if (diffable !is AddPinPayload) return false
        return super.isItemSame(diffable)
    }

    override fun isLocal(): Boolean {
        return true
    }
}
