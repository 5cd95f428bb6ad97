/*
 * Models one pinned entry of a chat window and defines how pins are ordered and compared.
 * compareTo sorts by the payload's sortPriority first. If both pins carry a valid queue type, it
 * then uses queue type and position, otherwise it falls back to comparePosition, which uses isTop.
 * isItemSame identifies a pin by id and chatId, while isContentSame and equals compare every
 * field. The companion factories build special pins whose reserved ids isNormalId rejects.
 */
package chat.pin

import chat.pin2.AddPinPayload
import chat.pin2.OnboardingPinPayload
import chat.pin2.SettingPinPayload
import com.ss.android.lark.chat.api.service.impl.ChatServiceHelper
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinPayload
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinQueueType
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinType
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.Chatter
import diff.Diffable

/**
 * 聊天界面置顶模型
 */
class ChatPin(val id: Long,
              val type: PinType,
              private val chatId: Long,
              private val createTime: Long,
              val isTop: Boolean,
              var pinChatter: Chatter?,
              val topPinChatter: Chatter?,
              var position: Long,
              var topPosition: Long,
              val pinPayload: PinPayload,
              // chatpin的队列类型，可为null
              val queueType: PinQueueType?) : Diffable<ChatPin>, Comparable<ChatPin> {

    /**
     * The zone shows the queue type's description when present, else a top or common label from
     * isTop; only the position matching isTop is printed, e.g. isTop=true prints topPosition.
     */
    override fun toString() : String {
        val queue = queueType?.toDescString() ?: if (isTop) "belongs top" else "belongs common"
        return "ChatPin(id=$id, type=${type.toDescString()}, chatId=$chatId, createTime=$createTime, zone= $queue, position=${if (isTop) topPosition else position})"
    }

    /**
     * Builds a new pin with a copied payload; the chatter references are passed as they are, so
     * the copy shares them with this pin.
     */
    fun copy(): ChatPin {
        return ChatPin(id, type, chatId, createTime, isTop, pinChatter, topPinChatter, position, topPosition, pinPayload.copy(), queueType)
    }

    /**
     * Used when either pin lacks a valid queue type. Two top pins order by topPosition and two
     * non-top pins by position. In a mixed pair the non-top pin comes first: a non-top this
     * against a top other gives -1, the reverse gives 1.
     */
    private fun comparePosition(other: ChatPin): Int {
        // 判断两个 pin 是否都是置顶的
        if (this.isTop && other.isTop) {
            // 置顶的 pin
            if (this.topPosition > other.topPosition) {
                return 1
            }
            if (this.topPosition < other.topPosition) {
                return -1
            }
            return 0
        } else if (!this.isTop && !other.isTop) {
            // 非置顶的 pin
            if (this.position > other.position) {
                return 1
            }
            if (this.position < other.position) {
                return -1
            }
            return 0
        }
        // 非置顶的 pin 排在置顶的前面
        return if (!this.isTop) -1 else 1
    }

    /**
     * Example: with equal sortPriority and both queue types valid, a TOP_QUEUE pin against another
     * queue type returns 1, so top-queue pins sort after the rest. Two non-top valid queues
     * compare position, e.g. 3 against 5 gives -1. An equal position or topPosition returns 0.
     */
    override fun compareTo(other: ChatPin): Int {
        // 先按 payload 的优先级比较，再按队列类型和位置比较
        if(pinPayload.sortPriority() > other.pinPayload.sortPriority()) {
                return 1
        }
        if(pinPayload.sortPriority() < other.pinPayload.sortPriority()) {
            return -1
        }
        // A null queueType makes this test fail, so any pair with a null or invalid queue type
        // falls through to comparePosition.
        if (queueType?.isValidQueueType() == true && other.queueType?.isValidQueueType() == true) {
            if (queueType == PinQueueType.TOP_QUEUE && other.queueType == PinQueueType.TOP_QUEUE) {
                if (topPosition > other.topPosition) return 1
                if (topPosition < other.topPosition) return -1
            } else {
                if (queueType == PinQueueType.TOP_QUEUE || other.queueType == PinQueueType.TOP_QUEUE) {
                    return if (queueType == PinQueueType.TOP_QUEUE) 1 else -1
                } else {
                    if (position > other.position) return 1
                    if (position < other.position) return -1
                }
            }
            return 0
        }

        return comparePosition(other)
    }

    /**
     * Checks every field, including the private chatId and createTime. Each chatter check runs
     * only when this pin's chatter is non-null and uses the chatter's own isContentSame; the
     * payload also goes through isContentSame rather than equals.
     */
    override fun isContentSame(diffable: ChatPin?): Boolean {
        if (this === diffable) return true
        if (diffable == null) return false

        if (id != diffable.id) return false
        if (type != diffable.type) return false
        if (chatId != diffable.chatId) return false
        if (createTime != diffable.createTime) return false
        if (pinChatter != null && !pinChatter!!.isContentSame(diffable.pinChatter)) {
            return false
        }
        if (isTop != diffable.isTop) return false
        if (position != diffable.position) return false
        if (topPinChatter != null && !topPinChatter.isContentSame(diffable.topPinChatter)) {
            return false
        }
        if (topPosition != diffable.topPosition) return false
        if (!pinPayload.isContentSame(diffable.pinPayload)) return false
        if (queueType != diffable.queueType) return false
        return true
    }

    /**
     * Pins count as the same item when id and chatId match, even if position, payload or other
     * fields differ.
     */
    override fun isItemSame(diffable: ChatPin?): Boolean {
        return (diffable != null && id == diffable.id && chatId == diffable.chatId)
    }

    /**
     * Unlike isContentSame, chatters and payload are compared with equals here, so the result
     * relies on those classes' equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is ChatPin) {
            if (this.id != other.id) return false
            if (this.type != other.type) return false
            if (this.chatId != other.chatId) return false
            if (this.createTime != other.createTime) return false
            if (this.isTop != other.isTop) return false
            if (this.pinChatter != other.pinChatter) return false
            if (this.topPinChatter != other.topPinChatter) return false
            if (this.position != other.position) return false
            if (this.topPosition != other.topPosition) return false
            if (this.pinPayload != other.pinPayload) return false
            if (this.queueType != other.queueType) return false
            return true
        }

        return false
    }

    /**
     * Mixes exactly the fields equals checks, with 31 as the multiplier and 0 for a null chatter
     * or queue type.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + chatId.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + (if (isTop) 1 else 0)
        result = 31 * result + (pinChatter?.hashCode() ?: 0)
        result = 31 * result + (topPinChatter?.hashCode() ?: 0)
        result = 31 * result + position.hashCode()
        result = 31 * result + topPosition.hashCode()
        result = 31 * result + pinPayload.hashCode()
        result = 31 * result + (queueType?.hashCode() ?: 0)
        return result
    }

    companion object {

        /**
         * 判断 id 是否为普通 pin 的 id，即不是特殊 pin 的预留 id
         */
        @JvmStatic
        fun Long.isNormalId(): Boolean {
            // Returns false for the five listed reserved ids; the factories below use -40000,
            // -50000 and -30000, so their pins fail this check.
            return this != -10000L
                && this != -20000L
                && this != -30000L
                && this != -40000L
                && this != -50000L
        }


        @JvmStatic
        fun fromChat(chat: Chat): ChatPin {
            // Builds the add pin for a chat. A chat id that does not parse as a Long becomes -1,
            // createTime is -1 and both positions are 0.
            return ChatPin(
                -40000L,
                PinType.ADD,
                chat.id.toLongOrNull() ?: -1,
                -1,
                false,
                null,
                null,
                0,
                0,
                AddPinPayload(ChatServiceHelper.getAddPinInfo(chat)),
                PinQueueType.UNKNOWN_QUEUE
            )
        }

        @JvmStatic
        fun createOnboardingPin(
            chat: Chat,
            enableOnboarding: Boolean
        ): ChatPin {
            // Differs from the add pin only in id, type and payload, which carries
            // enableOnboarding.
            return ChatPin(
                -50000L,
                PinType.ONBOARDING,
                chat.id.toLongOrNull() ?: -1,
                -1L,
                false,
                null,
                null,
                0L,
                0L,
                OnboardingPinPayload(enableOnboarding),
                PinQueueType.UNKNOWN_QUEUE
            )
        }

        @JvmStatic
        fun createSettingPin(chatId: Long, totalCount: Long): ChatPin {
            // Takes the chat id directly as a Long and stores totalCount in the payload.
            return ChatPin(
                -30000L,
                PinType.SETTING,
                chatId,
                -1L,
                false,
                null,
                null,
                0L,
                0L,
                SettingPinPayload(totalCount),
                PinQueueType.UNKNOWN_QUEUE
            )
        }
    }
}
