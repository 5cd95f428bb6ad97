/*
 * Wraps a chat top notice in a pin payload. The companion builds such a ChatPin from a TopNotice,
 * pulls the notice back out of a ChatPin, and sorts notices into announcement, custom and
 * placeholder cases. The payload itself copies, logs and diffs the wrapped notice.
 */
package chat.pin2

import chat.pin.ChatPin
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinPayload
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinQueueType
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinType
import com.ss.android.lark.chat.topnoticemessage.message.TopNoticeMessageHelper
import com.ss.android.lark.chat.topnoticemessage.message.TopNoticeMsgType
import topnotice.TopNotice

class TopNoticePinPayload(
    val topNotice: TopNotice<*>
) : PinPayload(
    id = -20000L,
    type = PinType.CHAT_TOP_NOTICE
) {

    companion object {
        fun ChatPin.extractTopNotice(): TopNotice<*>? {
            // Both the pin type and the payload class must match; a pin of the right type that
            // holds another payload also yields null.
            if (type != PinType.CHAT_TOP_NOTICE) {
                return null
            }

            if (pinPayload !is TopNoticePinPayload) {
                return null
            }

            return pinPayload.topNotice
        }

        @JvmStatic
        fun TopNotice<*>.isAnnouncement(): Boolean {
            return this.getType() == TopNoticeMsgType.Announcement
        }

        // 自定义群置顶
        @JvmStatic
        fun TopNotice<*>.isCustomTopNotice() : Boolean {
            // A notice counts as custom when it is neither an announcement nor equal to the shared
            // placeholder; a notice whose own isPlaceholder returns true can still pass here.
            return !isAnnouncement() && this != TopNoticeMessageHelper.getPlaceholder()
        }

        // 自定义占位符
        @JvmStatic
        fun TopNotice<*>.isPlaceholderNotice(): Boolean {
            // Either equality with the helper's placeholder or the notice's own isPlaceholder is
            // enough.
            return this == TopNoticeMessageHelper.getPlaceholder() || isPlaceholder()
        }

        @JvmStatic
        fun createTopNoticePin(
            chatId: Long,
            topMessage: TopNotice<*>,
        ): ChatPin {
            // The notice's chatter goes in as the sixth ChatPin argument, where createEntrance
            // passes null; the id matches the payload's own fixed id.
            return ChatPin(
                -20000L,
                PinType.CHAT_TOP_NOTICE,
                chatId,
                -1L,
                false,
                topMessage.getChatter(),
                null,
                0L,
                0L,
                TopNoticePinPayload(topNotice = topMessage),
                PinQueueType.UNKNOWN_QUEUE
            )
        }
    }

    override fun toLogString(): String {
        return super.toLogString() + " topNotice=${topNotice.getType()} )"
    }

    override fun copy(): PinPayload {
        // The copy wraps the same TopNotice object, not a copy of it.
        return TopNoticePinPayload(topNotice = topNotice)
    }

    override fun sortPriority(): Int {
        return 4
    }

    override fun isContentSame(diffable: PinPayload): Boolean {
        if (this === diffable) {
            return true
        }

        // super.isContentSame is never reached from here.
        if (diffable !is TopNoticePinPayload) return false

        // Any other top notice payload is always treated as changed
        return false
    }

    override fun isItemSame(diffable: PinPayload): Boolean {
        if (diffable !is TopNoticePinPayload) return false
        return super.isItemSame(diffable)
    }
}
