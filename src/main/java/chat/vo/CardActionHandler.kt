/*
 * Holds one chat message for a message list. Its fields are copied once from a Builder, and the
 * ChatMessage it was built from is kept for getData. The companion's of fills a Builder from the
 * message and its sender, then builds it. Builder.build throws unless setData and setContentVO
 * were both called. Equality is decided by id, client id and chat id.
 */
package chat.vo

import com.bytedance.lark.pb.basic.v1.MessageLink
import com.ss.android.lark.auditsdk.v2.receivecheck.entity.ValidateIMFileResult
import com.ss.android.lark.chat.entity.message.AIInfo
import com.ss.android.lark.chat.entity.message.ChatMessage
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.MessageDLPState
import com.ss.android.lark.chat.entity.message.MessageEditInfo
import com.ss.android.lark.chat.entity.message.MessageFoldDetail
import com.ss.android.lark.chat.entity.message.MessageSecurityESCReviewExtra
import com.ss.android.lark.chat.entity.message.MessageStreamStatus
import com.ss.android.lark.chat.entity.message.Pin
import com.ss.android.lark.chat.entity.message.SendStatus
import com.ss.android.lark.chat.entity.reaction.ReactionInfo
import message.MessageBody
import com.bytedance.lark.pb.basic.v1.Message as PbMessage

/**
 * The view object of one message of a chat's list, built from its Builder, with the message it
 * shows.
 */
class CardActionHandler<T : MessageBody<*>> private constructor(b: Builder<T>, private val data: ChatMessage, private val thread: Boolean) :
    AbsMessageVO<T>() {
    override val id = b.id
    override val chatId = b.chatId
    private val cId = b.cId
    override val type = b.type
    /**
     * A builder without setContentVO fails here with a NullPointerException.
     */
    override val contentVO: T = b.contentVO!!
    override val isDecryptFailed = b.isDecryptFailed
    override val isCleaned = b.isCleaned
    override val isVisible = b.isVisible
    override val isFromMe = b.isFromMe
    override val isDeleted = b.isDeleted
    /**
     * Edit info and fold detail are not read from the builder and stay null.
     */
    override val editInfo: MessageEditInfo? = null
    override val securityReviewExtra: MessageSecurityESCReviewExtra? = b.securityReviewExtra
    override val isNewTopic = b.isNewTopic
    override val foldDetail: MessageFoldDetail? = null
    override val fromName = b.fromName
    override val isSingleUrl = b.isSingleUrl
    override val fromAvatarKey = b.fromAvatarKey
    override val messageLinks: Map<String, MessageLink>? = b.messageLinks
    override val hasFollowUp = b.hasFollowUp
    override val isRestricted = b.isRestricted
    override val isReplyInThread = false
    override val isBadged = b.isBadged
    override val mentionIds = b.mentionIds
    override val pin: Pin? = b.pin
    override val position = b.position
    override val reactions: List<ReactionInfo>? = b.reactions
    override val replyCount = b.replyCount
    override val createTime = b.createTime
    override val fromChatter = b.fromChatter
    override val aiInfo: AIInfo? = b.aiInfo
    override val characterLength = b.characterLength
    override val sourceId = b.sourceId
    override val messageLanguage = b.messageLanguage
    override val badgeCount = b.badgeCount
    override val sendStatus: SendStatus = b.sendStatus
    /**
     * Reply depth is fixed at 0 and isReplyInThread at false, whatever the builder holds.
     */
    override val replyDepth = 0
    override val isGrey = b.isGrey
    override val fromId = b.fromId
    override val disabledActions: Map<Int, PbMessage.DisabledAction.Behavior> = b.disabledActions
    override val sourceType = b.sourceType
    /**
     * A builder without a status reads as NORMAL.
     */
    override val status: Message.Status = b.status ?: Message.Status.NORMAL
    /**
     * A recalled message counts as recalled by its sender; every other status has no recaller.
     */
    override val recallerIdentity = if (status == Message.Status.RECALLED) Message.RecallerIdentity.SENDER else null
    override val streamStatus: MessageStreamStatus = b.streamStatus
    override val appSourceName = b.appSourceName
    override val dlpState: MessageDLPState? = b.dlpState
    override val fileValidateResult: ValidateIMFileResult? = b.fileValidateResult

    /** Whether the message stands apart from its neighbours in the list, rather than grouped with them. */
    var standalone = true

    override fun getcId() = cId

    /**
     * The message never expires, whatever time is passed in.
     */
    override fun isExpired(ntpTime: Long) = false

    /**
     * Two view objects are equal when their id, client id and chat id match; content, status and
     * sender do not count.
     */
    override fun equals(other: Any?) = other is CardActionHandler<*> && other.id == id && other.getcId() == cId && other.chatId == chatId

    override fun hashCode() = super.hashCode()

    fun getData(): ChatMessage = data

    fun getMessageStatus(): Message.Status = status

    fun isRecalled() = status == Message.Status.RECALLED

    fun isSendFailed() = sendStatus == SendStatus.FAIL

    /** Whether the message is in a chat of threads. */
    fun isThread() = thread

    /**
     * Reads the mutable standalone flag, which starts true and may be changed after building.
     */
    override fun isStandalone() = standalone

    class Builder<C : MessageBody<*>> : AbsMessageVO.Builder<C, CardActionHandler<C>, Builder<C>>() {
        private var data: ChatMessage? = null
        private var thread = false

        /**
         * The message and the thread flag are set together, and build passes both on.
         */
        fun setData(message: ChatMessage, thread: Boolean) = apply { data = message; this.thread = thread }

        /**
         * Building without setData throws, because the message is required.
         */
        override fun build() = CardActionHandler(this, data!!, thread)
    }

    companion object {
        /** The view object of a chat's message with the body made for it, as the user [meId] sees it. */
        @JvmStatic
        fun <C : MessageBody<*>> of(info: ChatMessage, body: C, meId: String?, thread: Boolean): CardActionHandler<C> {
            val m = info.message
            val sender = info.messageSender
            // The client id is set to the message id as well. isFromMe compares the sender id with
            // meId, so with a null meId no message that has a sender id counts as the user's.
            val b = Builder<C>().setData(info, thread).setId(m.id).setCId(m.id).setType(m.type).setChatId(m.chatId).setFromId(m.fromId)
                .setFromName(sender?.name.orEmpty()).setFromAvatarKey(sender?.avatarKey.orEmpty()).setFromMe(m.fromId == meId)
                .setVisible(true).setCreateTime(m.createTime).setPosition(m.position).setSendStatus(m.sendStatus)
                .setStatus(if (m.recalled) Message.Status.RECALLED else Message.Status.NORMAL).setContentVO(body)
            // Without a sender, the name and avatar key above are empty and no fromChatter is set;
            // a sender without a name gets an empty one here too.
            sender?.let { b.setFromChatter(ChatterVO(it.id, it.name.orEmpty(), it.avatarKey)) }
            return b.build()
        }
    }
}
