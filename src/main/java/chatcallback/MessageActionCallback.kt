/*
 * Declares the callbacks that a message cell raises toward its handler: taps on photos, images,
 * links and messages, thread and reply navigation, fold, recall and type changes, and the view's
 * mount, bind and unmount. Being an interface, it holds no state of its own. Message ids pass as
 * strings, and some of them are nullable, so an implementation must check each signature. Two
 * methods, onFileValidated and onChatterViewIntercept, return a Boolean answer to the cell; every
 * other method returns nothing.
 */
package chatcallback

import android.view.View
import androidx.fragment.app.Fragment
import chat.vo.AbsMessageVO
import chat.vo.ChatterVO
import chatcontext.ChatContext
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.base.view.vo.message.StickerContentVO
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.MessageFoldDetail
import com.ss.android.lark.chat.entity.message.PartialReplyInfo
import com.ss.android.lark.dto.group.GroupRecallEntity
import com.ss.android.lark.security.compliance.api.model.filepolicy.ValidateResult
import com.ss.android.lark.widget.photopicker.animation.activitytransition.ActivityTransitionLauncher
import com.ss.android.lark.widget.photopicker.entity.PhotoItem
import com.ss.android.lark.widget.richtext.Image
import com.ss.android.lark.widget.richtext.RichText
import messagecontent.MessageBody
import messagecontent.MessageItem
import messagevo.ChatMessageVO

/**
 * What a message cell tells its handler: the user's taps and the message's state changes.
 */
interface MessageActionCallback {
    fun onItemPositionChanged(adapterPosition: Int)
    /**
     * The photo's on-screen location feeds the transition. Every argument except isMutePlay,
     * isClickTranslated and fromType may be null.
     */
    fun onPhotoTransitionStarted(itemView: View?, locationInfo: ActivityTransitionLauncher.LocationInfo?, photoItem: PhotoItem?, isMutePlay: Boolean, isClickTranslated: Boolean, fromType: Int, sourceType: Message.SourceType?)
    /**
     * msgId is the only non-null argument; cardImags is passed with its odd spelling as it stands,
     * alongside the clicked item from that list.
     */
    fun onImageClicked(imageView: View?, cardImags: List<Image>?, clickedImageItem: Image?, msgId: String)
    fun onPhotoSelected(selectPhotoItem: PhotoItem, isTranslated: Boolean)
    fun onMessageExpanded(messageId: String)
    fun onMessageStatusChanged(messageId: String?)
    fun onMessageLoaded(messageId: String)
    fun onRecallCallback(recallOrCallBack: Boolean)
    fun onRichTextShown(messageId: String, title: String, content: RichText, messageVersion: Int)
    fun onMessageRetry(msgId: String)
    fun onMessageViewMounted()
    /**
     * The VO here is fixed to exactly MessageBody<*> bodies. onMessageVOAction instead accepts any
     * body subtype through its out projection and may also be null.
     */
    fun onMessageVOBound(itemView: View, messageVO: AbsMessageVO<MessageBody<*>>)
    fun onMessageViewUnmounted()
    /**
     * The Boolean returned goes back to the cell as the handler's answer to the file policy
     * result.
     */
    fun onFileValidated(result: ValidateResult): Boolean
    /**
     * The callback itself is nullable, so an implementation can be handed entities with nowhere to
     * report them.
     */
    fun onGroupRecallEntitiesQueried(chatId: String?, entities: List<GroupRecallEntity>?, callback: IGetDataCallback<List<GroupRecallEntity>>?)
    fun onTopicTabSwitched(messageId: String, topicTabType: Int)
    fun onFoldCountChanged(foldId: String, count: Int)
    fun onReplyInfoUpdated(messageId: String, adapterPosition: Int, partialReplyInfo: PartialReplyInfo?)
    /**
     * Only messageId, threadId and hasCreateThread are required; the chat id, reply position,
     * keyboard flag and source fragment may each be null.
     */
    fun onReplyThreadOpened(messageId: String, threadId: String, hasCreateThread: Boolean, chatId: String?, replyMessagePosition: Int?, isShowKeyboard: Boolean?, sourceFragment: Fragment?)
    fun onMessageVOAction(messageVO: AbsMessageVO<out MessageBody<*>>?)
    fun onMessageDismissed(messageId: String)
    fun onMessageRead(messageId: String)
    fun <M : AbsMessageVO<out MessageBody<*>>> onTranslatableMessageVOInflated(itemView: View, translatableMessageVO: AbsMessageVO<out MessageBody<*>>)
    fun onPhotoClicked(itemView: View?, photoItem: PhotoItem?, isMutePlay: Boolean)
    fun onMessageOpened(messageId: String, fromSource: String)
    fun onReplyThreadMessageForwarded(threadId: String, messageId: String, autoTranslateLanguageByForward: String)
    fun onChatChanged(chatId: String?)
    fun onUrlClicked(messageId: String, url: String)
    fun onMessageCopied(messageId: String?)
    fun onFoldDetailLoaded(foldDetail: MessageFoldDetail)
    fun onCompressPathReady(messageCid: String?, compressPath: String?)
    fun onMessageRepositioned(messageId: String, adapterPosition: Int)
    fun onFoldToggled(messageId: String, isCollapsed: Boolean)
    fun onMessageTypeFetched(messageId: String?, type: Message.Type?)
    fun onMessageTypeChanged(messageId: String?, type: Message.Type?)
    fun onStickerSelected(id: String, stickerContentVO: StickerContentVO)
    fun onNewTopicMessage(messageId: String?)
    fun onAudioPlayed(audioKey: String?, messageId: String?)
    fun onChatMessageVOAction(chatMessageVO: ChatMessageVO<*>)
    fun onMessageVOClicked(messageVO: AbsMessageVO<*>)
    fun onDescriptionChanged(description: String?, sourceId: String?)
    fun onRecallCallBackStatusChanged(messageId: String?)
    fun onContentResolved(messageId: String?)
    fun onLabelReveal(messageId: String)
    fun onMessageClicked(messageId: String?)
    fun onMessageHighlighted(messageId: String?)
    fun onMessageSelected(messageId: String)
    fun onMessageUpdated(messageId: String?)
    /**
     * The chatter VO may be null, and the returned Boolean is the handler's answer to the cell.
     */
    fun onChatterViewIntercept(chatterVO: ChatterVO?): Boolean
    fun onFromLabelReveal(messageId: String?, shown: Boolean)
    /**
     * This is the same query as onGroupRecallEntitiesQueried but without a callback parameter.
     */
    fun onChatRecallEntitiesQueried(chatId: String?, entityList: List<GroupRecallEntity>?)
    /**
     * Unlike onMessageClicked, the id here is non-null and comes with the cell's position.
     */
    fun onMessageTap(messageId: String, position: Int)
}
