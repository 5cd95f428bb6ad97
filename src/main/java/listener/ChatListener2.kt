/*
 * Declares the callbacks through which a chat's message list reports user actions to whatever
 * implements it: taps on avatars, photos, cards, media, reactions and threads, and message events
 * such as exposure, reading, recall, resend, pin and delete. The interface holds no state and sets
 * no call order, so each method is a separate entry point. Only one member hands a value back, and
 * one takes a callback for its result.
 */
package listener

import android.view.View
import chat.vo.AbsMessageVO
import chatcontext.ChatContext2
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.base.view.vo.ThreadMessageVO
import com.ss.android.lark.chat.base.view.vo.message.StickerContentVO
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.reaction.ReactionInfo
import com.ss.android.lark.dto.group.GroupRecallEntity
import com.ss.android.lark.widget.photopicker.animation.activitytransition.ActivityTransitionLauncher
import com.ss.android.lark.widget.photopicker.entity.PhotoItem
import com.ss.android.lark.widget.richtext.Image
import com.ss.android.lark.widget.richtext.RichText
import com.ss.android.lark.widget.richtext.RichTextElement
import com.ss.android.lark.widget.span.MediaInfo
import messagebody.MessageBody
import messagebody.MessageItem
import vc.VcInfo

/**
 * What a chat's message list tells its screen: taps on messages, their parts, their senders and
 * threads, and the actions taken on them.
 */
interface ChatListener2 {
    /**
     * Every parameter is nullable, so an implementation has to cope with a missing view, user id
     * or chat id.
     */
    fun onAvatarClick(view: View?, userId: String?, chatId: String?)
    fun onMessageExposed(messageVO: AbsMessageVO<out MessageBody<*>>?)
    /**
     * Returns nothing; the recalled entities come back through the callback as a mutable list of
     * the same entity type, and both the list argument and the callback may be null.
     */
    fun recallGroupMessages(chatId: String?, entities: MutableList<GroupRecallEntity>?, callback: IGetDataCallback<MutableList<GroupRecallEntity>>?)
    fun onTranslateClick(view: View, targetLanguage: String?, messageId: String?)
    fun onPhotoItemClick(itemView: View?, photoItem: PhotoItem?, isMutePlay: Boolean)
    fun onGroupClick(v: View?, chatId: String?, fromDefaultGroup: Boolean)
    fun onMoreActionClick(item: MessageItem<MessageBody<*>>?, moreActionView: View?, chatContext: ChatContext2?)
    fun openThread(threadId: String?)
    fun onTopicReplyClick(messageId: String, topicTabType: Int)
    /**
     * Of the seven parameters only the two flags and fromType are non-null; sourceType is the
     * message's source type enum and may be absent.
     */
    fun onPhotoClick(itemView: View?, locationInfo: ActivityTransitionLauncher.LocationInfo?, photoItem: PhotoItem?, isMutePlay: Boolean, isClickTranslated: Boolean, fromType: Int, sourceType: Message.SourceType?)
    fun onPreviewClose()
    fun onMessageDelete(messageId: String)
    /**
     * Of the eight parameters, attention, topicTabType and position are primitives and always
     * present, while the view, the ids and the location string may be null.
     */
    fun onFollowThreadClick(view: View?, threadId: String?, attention: Boolean, topicTabType: Int, chatId: String?, impressionId: String?, position: Int, threadLocation: String?)
    fun onCardImageClick(imageView: View?, cardImags: MutableList<Image>?, clickedImageItem: Image?, msgId: String)
    fun onTopicMessageClick(messageId: String?, topicTabType: Int)
    fun onTopicActionClick(key: String?, messageId: String?, topicTabType: Int)
    fun onThreadMoreClick(view: View?, item: ThreadMessageVO<out MessageBody<*>>?)
    fun onThreadItemShow(item: ThreadMessageVO<out MessageBody<*>>?, itemPosition: Int)
    fun onThreadItemLongClick(view: View?, itemData: ThreadMessageVO<out MessageBody<*>>?, position: Int)
    fun onThreadItemClick(view: View?, itemData: ThreadMessageVO<out MessageBody<*>>?, position: Int)
    fun onThreadContentClick(view: View?, uiItem: ThreadMessageVO<out MessageBody<*>>?)
    fun onThreadClick(view: View?, threadId: String?)
    /**
     * The only member that returns a value; its map is non-null, so an implementation with nothing
     * to add returns an empty map.
     */
    fun getExtraParams(): Map<String, String>
    fun onThreadMessageChanged(chatMessageVO: ThreadMessageVO<*>)
    /**
     * Unlike the other message callbacks, both arguments are non-null and the message is typed
     * with MessageBody<*> exactly rather than an out projection, so a caller holding an
     * AbsMessageVO of a narrower body type cannot pass it without a cast.
     */
    fun onMessageContentClick(itemView: View, messageVO: AbsMessageVO<MessageBody<*>>)
    fun onStickerClick(id: String, stickerContentVO: StickerContentVO)
    fun onReactionClick(messageId: String?, reactionType: String?, isDelete: Boolean)
    fun onGroupRecallSuccess(chatId: String?, entityList: MutableList<GroupRecallEntity>?)
    fun onPostEdit(messageId: String, title: String, content: RichText, messageVersion: Int)
    fun onMessagePin(messageId: String?)
    fun onChatterClick(view: View?, chatterId: String?, chatId: String?)
    fun onReactionDetailClick(reactionInfos: MutableList<ReactionInfo>?, reactionType: String?)
    fun openChat(chatId: String?)
    /**
     * All three strings are non-null, so a caller without a language must still pass a String.
     */
    fun forwardThread(threadId: String, messageId: String, autoTranslateLanguageByForward: String)
    fun onTipsClick(isAtTips: Boolean)
    fun onMessageResend(messageId: String?)
    fun onMessageRead(messageId: String?)
    fun onMediaClick(view: View?, item: AbsMessageVO<out MessageBody<*>>?, mediaProperty: RichTextElement.MediaProperty?, mediaInfo: MediaInfo?)
    /**
     * The click info is typed as VcInfo and may be null; isTranslated is the only non-null
     * argument.
     */
    fun onImageClick(view: View?, item: AbsMessageVO<out MessageBody<*>>?, image: Image?, isTranslated: Boolean, imageClickInfo: VcInfo?)
    fun onImageCompressed(messageCid: String?, compressPath: String?)
    fun onMessageRecall(messageId: String?)
    fun onMessageStatusClick(msgId: String)
}
