/*
 * A client-side settings pin payload that keeps a private total count, set only through the
 * constructor; copy, logging and the diff checks use it, and isLocal marks it as local.
 */
package chat.pin2

import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinPayload
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinType

class SettingPinPayload(
    private val totalCount: Long = 0
) : PinPayload(
    id = -30000L,
    type = PinType.SETTING
) {

    override fun toLogString(): String {
        return super.toLogString() + "setting item total count${totalCount}"
    }

    override fun copy(): SettingPinPayload {
        return SettingPinPayload(totalCount = totalCount)
    }

    override fun isContentSame(diffable: PinPayload): Boolean {
        if (diffable !is SettingPinPayload) return false

        // Two setting payloads with different totals count as changed content, even though
        // isItemSame does not look at the total.
        if (totalCount != diffable.totalCount) return false

        return super.isContentSame(diffable)
    }

    override fun isItemSame(diffable: PinPayload): Boolean {
        if (diffable !is SettingPinPayload) return false
        return super.isItemSame(diffable)
    }

    override fun isLocal(): Boolean {
        return true
    }
}
