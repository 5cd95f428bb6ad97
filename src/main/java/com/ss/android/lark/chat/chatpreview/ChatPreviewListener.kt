/*
 * Implements ChatListener2 with every callback left as an empty body. View code that reports
 * avatar, photo, thread, reaction, recall or edit events through this listener gets no navigation,
 * network call or state change. The only override that returns a value is getExtraParams, which
 * hands back an empty map. The class holds no fields, so instances share nothing and no call order
 * matters.
 */
package com.ss.android.lark.chat.chatpreview

import android.view.View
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
import listener.ChatListener2
import messagebody.MessageBody
import messagebody.MessageItem
import chat.vo.AbsMessageVO
import vc.VcInfo

// Chat preview does not react to message interactions; callbacks without an interface default are no-ops.
class ChatPreviewListener : ChatListener2 {

    /**
     * Avatar taps open no profile here, and the view and ids are ignored.
     */
    override fun onAvatarClick(view: View?, userId: String?, chatId: String?) {
    }

    override fun onMessageExposed(messageVO: AbsMessageVO<out MessageBody<*>>?) {
    }

    /**
     * The callback is never invoked, so neither a result list nor an error reaches whoever passed
     * it.
     */
    override fun recallGroupMessages(
        chatId: String?,
        entities: MutableList<GroupRecallEntity>?,
        callback: IGetDataCallback<MutableList<GroupRecallEntity>>?
    ) {
    }


    /**
     * No translation is requested, and the target language and message id are dropped.
     */
    override fun onTranslateClick(view: View, targetLanguage: String?, messageId: String?) {
    }

    override fun onPhotoItemClick(itemView: View?, photoItem: PhotoItem?, isMutePlay: Boolean) {
    }

    override fun onGroupClick(v: View?, chatId: String?, fromDefaultGroup: Boolean) {
    }

    override fun onMoreActionClick(
        item: MessageItem<MessageBody<*>>?,
        moreActionView: View?,
        chatContext: ChatContext2?
    ) {
    }

    override fun openThread(threadId: String?) {
    }

    override fun onTopicReplyClick(messageId: String, topicTabType: Int) {
    }

    /**
     * Photo taps start no viewer or transition, whatever location, translation flag or source type
     * is passed.
     */
    override fun onPhotoClick(
        itemView: View?,
        locationInfo: ActivityTransitionLauncher.LocationInfo?,
        photoItem: PhotoItem?,
        isMutePlay: Boolean,
        isClickTranslated: Boolean,
        fromType: Int,
        sourceType: Message.SourceType?
    ) {
    }

    /**
     * Closing the preview triggers no cleanup, since this listener owns no resources.
     */
    override fun onPreviewClose() {
    }

    /**
     * This listener holds no message list, so a deletion has nothing to update.
     */
    override fun onMessageDelete(messageId: String) {
    }

    /**
     * Follow state is not toggled, and the attention flag and tracking arguments are dropped.
     */
    override fun onFollowThreadClick(
        view: View?, threadId: String?, attention: Boolean, topicTabType: Int, chatId: String?, impressionId: String?, position: Int, threadLocation: String?
    ) {
    }

    override fun onCardImageClick(
        imageView: View?, cardImags: MutableList<Image>?, clickedImageItem: Image?, msgId: String
    ) {
    }

    override fun onTopicMessageClick(messageId: String?, topicTabType: Int) {
    }

    override fun onTopicActionClick(key: String?, messageId: String?, topicTabType: Int) {
    }

    override fun onThreadMoreClick(
        view: View?, item: ThreadMessageVO<out MessageBody<*>>?
    ) {
    }

    override fun onThreadItemShow(item: ThreadMessageVO<out MessageBody<*>>?, itemPosition: Int) {
    }

    override fun onThreadItemLongClick(
        view: View?, itemData: ThreadMessageVO<out MessageBody<*>>?, position: Int
    ) {
    }

    override fun onThreadItemClick(
        view: View?, itemData: ThreadMessageVO<out MessageBody<*>>?, position: Int
    ) {
    }

    override fun onThreadContentClick(
        view: View?, uiItem: ThreadMessageVO<out MessageBody<*>>?
    ) {
    }

    override fun onThreadClick(view: View?, threadId: String?) {
    }

    /**
     * Returns a read-only empty map, so callers that merge these params gain no extra keys.
     */
    override fun getExtraParams(): Map<String, String> {
        return emptyMap()
    }

    /**
     * Nothing is cached, so thread changes pass through unrecorded.
     */
    override fun onThreadMessageChanged(chatMessageVO: ThreadMessageVO<*>) {}

    override fun onMessageContentClick(itemView: View, messageVO: AbsMessageVO<MessageBody<*>>) {
    }

    override fun onStickerClick(id: String, stickerContentVO: StickerContentVO) {
    }

    /**
     * Reactions are neither added nor removed, whatever isDelete says.
     */
    override fun onReactionClick(messageId: String?, reactionType: String?, isDelete: Boolean) {
    }

    override fun onGroupRecallSuccess(chatId: String?, entityList: MutableList<GroupRecallEntity>?) {
    }

    /**
     * The edited title, content and version are discarded here rather than applied.
     */
    override fun onPostEdit(
        messageId: String,
        title: String,
        content: RichText,
        messageVersion: Int
    ) {
    }

    override fun onMessagePin(messageId: String?) {}

    override fun onChatterClick(view: View?, chatterId: String?, chatId: String?) {
    }

    override fun onReactionDetailClick(reactionInfos: MutableList<ReactionInfo>?, reactionType: String?) {
    }

    /**
     * Requests to open a chat go nowhere.
     */
    override fun openChat(chatId: String?) {
    }

    /**
     * Forwarding does nothing, including with any auto-translate language given.
     */
    override fun forwardThread(
        threadId: String,
        messageId: String,
        autoTranslateLanguageByForward: String
    ) {
    }

    override fun onTipsClick(isAtTips: Boolean) {
    }

    /**
     * Resend requests and read reports are dropped, so no send or read status changes from here.
     */
    override fun onMessageResend(messageId: String?) {}

    override fun onMessageRead(messageId: String?) {}

    override fun onMediaClick(
        view: View?,
        item: AbsMessageVO<out MessageBody<*>>?,
        mediaProperty: RichTextElement.MediaProperty?,
        mediaInfo: MediaInfo?
    ) {}

    override fun onImageClick(
        view: View?,
        item: AbsMessageVO<out MessageBody<*>>?,
        image: Image?,
        isTranslated: Boolean,
        imageClickInfo: VcInfo?
    ) {
    }

    /**
     * The compressed file path is neither stored nor used.
     */
    override fun onImageCompressed(messageCid: String?, compressPath: String?) {}

    override fun onMessageRecall(messageId: String?) {}

    /**
     * Status taps show no detail and start no retry.
     */
    override fun onMessageStatusClick(msgId: String) {
    }

}
