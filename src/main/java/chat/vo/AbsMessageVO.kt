/*
 * Defines the abstract base for chat message view objects. Subclasses supply the display and state
 * properties, and the base adds reaction checks, identity hashing and the field-by-field
 * comparison that decides whether two snapshots of a message differ. isSameItem matches two
 * objects as the same message by equality or by a shared client id. isContentSame builds on that
 * match and then compares content, sender, status, reactions, security state and other display
 * fields. A nested self-typed builder collects every field through chainable setters and leaves
 * construction to each subclass's build.
 */
package chat.vo

import com.bytedance.lark.pb.basic.v1.Message
import com.bytedance.lark.pb.basic.v1.MessageLink
import com.larksuite.framework.utils.CollectionUtils
import com.ss.android.lark.auditsdk.v2.receivecheck.entity.ValidateIMFileResult
import com.ss.android.lark.chat.entity.message.AIInfo
import com.ss.android.lark.chat.entity.message.MessageDLPState
import com.ss.android.lark.chat.entity.message.MessageEditInfo
import com.ss.android.lark.chat.entity.message.MessageFoldDetail
import com.ss.android.lark.chat.entity.message.MessageSecurityESCReviewExtra
import com.ss.android.lark.chat.entity.message.MessageStreamStatus
import com.ss.android.lark.chat.entity.message.MyAIThreadInfo
import com.ss.android.lark.chat.entity.message.Pin
import com.ss.android.lark.chat.entity.message.SendStatus
import com.ss.android.lark.chat.entity.message.Message as EntityMessage
import com.ss.android.lark.chat.entity.reaction.ReactionInfo
import diff.ItemDiffHelper
import message.MessageBody
import message.MessageItem

/**
 * T ties the view object to one MessageBody kind, and T is also the type argument this class
 * passes to MessageItem, so body and contentVO agree on that kind.
 */
abstract class AbsMessageVO<T : MessageBody<*>>() : MessageItem<T> {

    abstract override val type: EntityMessage.Type

    abstract val isDeleted: Boolean

    abstract val editInfo: MessageEditInfo?

    abstract val securityReviewExtra: MessageSecurityESCReviewExtra?

    abstract val isNewTopic: Boolean

    abstract val foldDetail: MessageFoldDetail?

    abstract val fromName: String

    abstract val isSingleUrl: Boolean

    abstract val fromAvatarKey: String

    abstract val messageLinks: Map<String, MessageLink>?

    abstract val hasFollowUp: Boolean

    abstract val isRestricted: Boolean

    abstract val isReplyInThread: Boolean

    abstract val isBadged: Boolean

    abstract val mentionIds: List<String>?

    abstract fun isExpired(ntpTime: Long): Boolean

    abstract val pin: Pin?

    abstract val position: Int

    /**
     * Null and empty lists are treated alike by isContentSame, and hasReactions skips entries
     * whose count is zero.
     */
    abstract val reactions: List<ReactionInfo>?

    abstract val replyCount: Int

    abstract val createTime: Long

    abstract val fromChatter: ChatterVO?

    abstract val aiInfo: AIInfo?

    abstract val recallerIdentity: EntityMessage.RecallerIdentity?

    abstract val characterLength: Int

    abstract val sourceId: String?

    abstract val messageLanguage: String?

    abstract val badgeCount: Int

    abstract val sendStatus: SendStatus

    abstract val replyDepth: Int

    abstract val isGrey: Boolean

    abstract val fromId: String

    /**
     * Keyed by an Int. isContentSame compares these maps through areDisabledActionsEqual, which
     * checks only display_mode and code per entry rather than whole-object equality.
     */
    abstract val disabledActions: Map<Int, Message.DisabledAction.Behavior>

    abstract val sourceType: EntityMessage.SourceType?

    abstract val status: EntityMessage.Status

    /**
     * isContentSame compares this with === rather than ==, so only the same instance counts as
     * unchanged.
     */
    abstract val streamStatus: MessageStreamStatus

    abstract val appSourceName: String?

    abstract val dlpState: MessageDLPState?

    abstract val fileValidateResult: ValidateIMFileResult?

    override fun hasReactions(): Boolean {
        // The loop below dereferences reactions with !!, so this check must reject a null list as
        // well as an empty one.
        if (CollectionUtils.isEmpty(reactions)) {
            return false
        }
        for (reactionInfo in reactions!!) {
            // A reaction whose count is zero is ignored. For example, counts [0, 0] give false,
            // while [0, 3] return true at the second entry.
            if (reactionInfo.reaction.count > 0) {
                return true
            }
        }
        return false
    }

    /**
     * Mixes id, chatId and the client id in a 31-multiplier chain. Content fields are left out, so
     * two snapshots of one message with different text or status hash alike.
     */
    open override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + chatId.hashCode()
        result = 31 * result + getcId().hashCode()
        return result
    }

    override fun isPreMessage(): Boolean {
        // True when the id and the client id are equal strings.
        return (id == getcId())
    }

    /**
     * Returns false for null or for a different message (isSameItem fails). Otherwise &&
     * short-circuits at the first differing field. A property not named in this chain, such as
     * replyCount, position, editInfo or mentionIds, never makes two snapshots differ, so a new
     * property that affects rendering has to be added here.
     */
    fun isContentSame(paramBase: AbsMessageVO<*>?): Boolean {
        if (paramBase == null) return false
        // For reactions, ItemDiffHelper.isSameList is tried first, and the fallback makes null
        // versus an empty list count as equal.
        return isSameItem(paramBase) && type == paramBase.type &&
                ItemDiffHelper.isSame(contentVO, paramBase.contentVO) && ItemDiffHelper.isSameText(fromName, paramBase.fromName) &&
                isDecryptFailed == paramBase.isDecryptFailed && isNewTopic == paramBase.isNewTopic &&
                isBadged == paramBase.isBadged && characterLength == paramBase.characterLength && status == paramBase.status &&
                sendStatus == paramBase.sendStatus &&
                ItemDiffHelper.isSame(pin, paramBase.pin) &&
                // two empty reaction lists count as the same
                (ItemDiffHelper.isSameList(reactions, paramBase.reactions) || (reactions.isNullOrEmpty() && paramBase.reactions.isNullOrEmpty())) &&
                body.isSameContent(paramBase.body) &&
                isCleaned == paramBase.isCleaned && dlpState == paramBase.dlpState &&
                fileValidateResult == paramBase.fileValidateResult && isRestricted == paramBase.isRestricted &&
                isGrey == paramBase.isGrey && isDeleted == paramBase.isDeleted &&
                areDisabledActionsEqual(this.disabledActions, paramBase.disabledActions) && this.streamStatus === paramBase.streamStatus &&
                createTime == paramBase.createTime && isVisible == paramBase.isVisible &&
                sourceType == paramBase.sourceType && fromId == paramBase.fromId && messageLanguage == paramBase.messageLanguage &&
                aiInfo == paramBase.aiInfo && messageLinks == paramBase.messageLinks
    }

    /**
     * Used as the first gate of isContentSame. Only == and the client id are consulted; the server
     * id and chatId play no part here.
     */
    fun isSameItem(other: AbsMessageVO<*>?): Boolean {
        if (other == null) {
            return false
        }
        // A match on the client id alone is enough, so two objects with different ids but the same
        // client id count as the same item.
        return this == other || getcId() == other.getcId()
    }

    /**
     * Compares two disabled-action maps entry by entry using only display_mode and code, ignoring
     * any other fields of Behavior.
     */
    fun areDisabledActionsEqual(
        action1: Map<Int, Message.DisabledAction.Behavior>,
        action2: Map<Int, Message.DisabledAction.Behavior>
    ): Boolean {
        // Equal sizes plus every key of action1 being found in action2 imply the key sets are
        // identical, because map keys are unique.
        if (action1.size != action2.size) return false

        for ((key, lhs) in action1) {
            val rhs = action2[key]
            // For example, {1: (mode A, code 5)} against {2: (mode A, code 5)} has equal sizes,
            // but key 1 is missing from the second map, so the result is false.
            if (rhs == null || lhs.display_mode != rhs.display_mode || lhs.code != rhs.code) {
                return false
            }
        }

        return true
    }

    /**
     * Self-typed builder: each setter that returns B casts this unchecked, which holds only if the
     * subclass passes itself as B. setCleaned, setSingleUrl, setSourceType, setSourceId,
     * setHasFollowUp, setAiInfo and setMessageLinks return the base Builder type instead. A chain
     * that needs subclass-only setters must call them before any of these.
     */
    abstract class Builder<C : MessageBody<*>, T : AbsMessageVO<C>, B : Builder<C, T, B>>() {

        /**
         * Every field has a public getter and a private setter, so it changes only through the
         * matching set method. The defaults hold for any field a caller never sets.
         */
        var id: String = ""
            private set
        var cId: String = ""
            private set
        var type: EntityMessage.Type = EntityMessage.Type.UNKNOWN
            private set
        var chatId: String = ""
            private set
        var fromId: String = ""
            private set
        var fromName: String = ""
            private set
        var fromAvatarKey: String = ""
            private set
        var isFromMe: Boolean = false
            private set
        var isDeleted: Boolean = false
            private set
        var isVisible: Boolean = false
            private set
        var replyCount: Int = 0
            private set
        var createTime: Long = 0
            private set
        var position: Int = 0
            private set
        var badgeCount: Int = 0
            private set
        var isBadged: Boolean = false
            private set
        /**
         * Nullable here, unlike the non-null status of the view object, because setStatus accepts
         * null.
         */
        var status: EntityMessage.Status? = EntityMessage.Status.NORMAL
            private set
        var sendStatus: SendStatus = SendStatus.SUCCESS
            private set
        /**
         * setFromChatter takes a non-null ChatterVO, so a set chatter cannot be reset to null
         * through this builder.
         */
        var fromChatter: ChatterVO? = null
            private set
        var reactions: List<ReactionInfo>? = null
            private set
        /**
         * Stays null until setContentVO is called. That setter takes a non-null value, so once set
         * it cannot be cleared through this builder.
         */
        var contentVO: C? = null
            private set
        var pin: Pin? = null
            private set
        var isDecryptFailed: Boolean = false
            private set
        var isCleaned: Boolean = false
            private set
        var messageLanguage: String? = ""
            private set
        var characterLength: Int = 0
            private set
        var dlpState: MessageDLPState? = null
            private set
        var securityReviewExtra: MessageSecurityESCReviewExtra? = null
            private set
        var isRestricted: Boolean = false
            private set
        var isGrey: Boolean = false
            private set
        var fileValidateResult: ValidateIMFileResult? = null
            private set
        /**
         * Never null: setDisabledActions turns a null argument into an empty map.
         */
        var disabledActions: Map<Int, Message.DisabledAction.Behavior> = emptyMap()
            private set
        /**
         * Defaults to Unknown. Because isContentSame compares this by identity, the instance
         * stored here is the one that matters.
         */
        var streamStatus: MessageStreamStatus = MessageStreamStatus.Unknown
            private set
        var timestamp: Long = 0
            private set
        /**
         * setMentionIds takes a non-null list, so after it is called this field stays non-null.
         */
        var mentionIds: List<String>? = null
            private set
        var myAiThreadInfo: MyAIThreadInfo? = null
            private set
        var aiMessageType: Message.AIMessageType? = null
            private set
        var isSingleUrl: Boolean = false
            private set
        var sourceType: EntityMessage.SourceType? = null
            private set
        var sourceId: String? = null
            private set
        var isNewTopic: Boolean = false
            private set
        var appSourceName: String? = null
            private set
        var hasFollowUp: Boolean = false
            private set
        var aiInfo: AIInfo? = null
            private set
        var messageLinks: Map<String, MessageLink>? = null
            private set

        fun setId(id: String): B {
            this.id = id
            return this as B
        }

        fun setCId(cId: String): B {
            this.cId = cId
            return this as B
        }

        fun setType(type: EntityMessage.Type): B {
            this.type = type
            return this as B
        }

        fun setChatId(chatId: String): B {
            this.chatId = chatId
            return this as B
        }

        fun setFromId(fromId: String): B {
            this.fromId = fromId
            return this as B
        }

        fun setFromName(fromName: String): B {
            this.fromName = fromName
            return this as B
        }

        fun setFromAvatarKey(fromAvatarKey: String): B {
            this.fromAvatarKey = fromAvatarKey
            return this as B
        }

        fun setFromMe(fromMe: Boolean): B {
            this.isFromMe = fromMe
            return this as B
        }

        fun setDeleted(deleted: Boolean): B {
            this.isDeleted = deleted
            return this as B
        }

        fun setVisible(visible: Boolean): B {
            this.isVisible = visible
            return this as B
        }

        fun setReplyCount(replyCount: Int): B {
            this.replyCount = replyCount
            return this as B
        }

        fun setCreateTime(createTime: Long): B {
            this.createTime = createTime
            return this as B
        }

        fun setPosition(position: Int): B {
            this.position = position
            return this as B
        }

        fun setBadgeCount(badgeCount: Int): B {
            this.badgeCount = badgeCount
            return this as B
        }

        fun setBadged(isBadged: Boolean): B {
            this.isBadged = isBadged
            return this as B
        }

        fun setStatus(status: EntityMessage.Status?): B {
            this.status = status
            return this as B
        }

        fun setSendStatus(sendStatus: SendStatus): B {
            this.sendStatus = sendStatus
            return this as B
        }

        fun setFromChatter(fromChatter: ChatterVO): B {
            this.fromChatter = fromChatter
            return this as B
        }

        fun setReactions(reactionInfoList: List<ReactionInfo>?): B {
            this.reactions = reactionInfoList
            return this as B
        }

        fun setContentVO(contentVO: C): B {
            this.contentVO = contentVO
            return this as B
        }

        fun setPin(pin: Pin?): B {
            this.pin = pin
            return this as B
        }

        fun setDecryptFailed(isDecryptFailed: Boolean): B {
            this.isDecryptFailed = isDecryptFailed
            return this as B
        }

        /**
         * Returns the base Builder type, so a subclass-specific setter cannot be chained directly
         * after this call.
         */
        fun setCleaned(cleaned: Boolean): Builder<C, T, B> {
            this.isCleaned = cleaned
            return this
        }

        fun setMessageLanguage(messageLanguage: String?): B {
            this.messageLanguage = messageLanguage
            return this as B
        }

        fun setCharacterLength(characterLength: Int): B {
            this.characterLength = characterLength
            return this as B
        }

        fun setDlpState(dlpState: MessageDLPState?): B {
            this.dlpState = dlpState
            return this as B
        }

        fun setSecurityReviewExtra(securityReviewExtra: MessageSecurityESCReviewExtra?): B {
            this.securityReviewExtra = securityReviewExtra
            return this as B
        }

        fun setRestricted(restricted: Boolean): B {
            this.isRestricted = restricted
            return this as B
        }

        fun setGrey(grey: Boolean): B {
            this.isGrey = grey
            return this as B
        }

        fun setFileValidateResult(fileValidateResult: ValidateIMFileResult?): B {
            this.fileValidateResult = fileValidateResult
            return this as B
        }

        fun setDisabledActions(disabledAction: Map<Int, Message.DisabledAction.Behavior>?): B {
            // A null argument becomes emptyMap(), which keeps the non-null type of disabledActions
            // and the size check in areDisabledActionsEqual valid.
            this.disabledActions = disabledAction ?: emptyMap()
            return this as B
        }

        fun setStreamStatus(status: MessageStreamStatus): B {
            this.streamStatus = status
            return this as B
        }

        fun setTimestamp(value: Long): B {
            this.timestamp = value
            return this as B
        }

        fun setMentionIds(value: List<String>): B {
            this.mentionIds = value
            return this as B
        }

        fun setMyAiThreadInfo(value: MyAIThreadInfo?): B {
            this.myAiThreadInfo = value
            return this as B
        }

        fun setAiMessageType(aiMessageType: Message.AIMessageType?): B {
            this.aiMessageType = aiMessageType
            return this as B
        }

        fun setSingleUrl(singleUrl: Boolean): Builder<C, T, B> {
            this.isSingleUrl = singleUrl
            return this
        }

        fun setSourceType(sourceType: EntityMessage.SourceType?): Builder<C, T, B> {
            this.sourceType = sourceType
            return this
        }

        fun setSourceId(sourceId: String?): Builder<C, T, B> {
            this.sourceId = sourceId
            return this
        }

        fun setNewTopic(newTopic: Boolean): B {
            this.isNewTopic = newTopic
            return this as B
        }

        fun setAppSourceName(appSourceName: String?): B {
            this.appSourceName = appSourceName
            return this as B
        }

        fun setHasFollowUp(hasFollowUp: Boolean): Builder<C, T, B> {
            this.hasFollowUp = hasFollowUp
            return this
        }

        fun setAiInfo(value: AIInfo?): Builder<C, T, B> {
            this.aiInfo = value
            return this
        }

        fun setMessageLinks(messageLinkMap: Map<String, MessageLink>?): Builder<C, T, B> {
            this.messageLinks = messageLinkMap
            return this
        }

        /**
         * Each subclass turns the collected fields into its concrete view object.
         */
        abstract fun build(): T
    }
}
