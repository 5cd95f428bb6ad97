package com.ss.android.lark.chat.chatwindow.chat.v2.component.message

import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment

import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.base.view.vo.message.StickerContentVO
import com.ss.android.lark.chat.chatwindow.chat.menu.handler.MenuActionHandler
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.MessageFoldDetail
import com.ss.android.lark.chat.entity.message.PartialReplyInfo
import com.ss.android.lark.chat.utils.ChatMessageHelper
import com.ss.android.lark.chat.utils.MessagePermissionUtil
import com.ss.android.lark.dto.group.GroupRecallEntity
import com.ss.android.lark.security.compliance.api.model.filepolicy.ValidateResult
import com.ss.android.lark.widget.photopicker.animation.activitytransition.ActivityTransitionLauncher
import com.ss.android.lark.widget.photopicker.entity.PhotoItem
import com.ss.android.lark.widget.richtext.Image
import com.ss.android.lark.widget.richtext.RichText

import chatcallback.MessageActionCallback
import chatcontext.ChatContext
import compliance.FileValidateHelper
import compliance.ReceiveAuthorizationHelper
import messageaction.MessageActionDefaults
import messagecontent.MessageBody
import messagecontent.MessageItem
import chat.vo.AbsMessageVO
import messagevo.ChatMessageVO
import chat.vo.ChatterVO

/**
 * Base for chat message handlers. Every callback from MessageActionCallback and MenuActionHandler
 * gets a body here, so a subclass overrides only the events it handles. Most bodies do nothing.
 * Mount/unmount, file validation, authorization and action checks hand off to helpers, passing
 * this adapter along.
 */
abstract class MessageActionAdapter : MessageActionCallback, MenuActionHandler {

    open override fun onItemPositionChanged(adapterPosition: Int) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onPhotoTransitionStarted(
        itemView: View?, locationInfo: ActivityTransitionLauncher.LocationInfo?, photoItem: PhotoItem?,
        isMutePlay: Boolean, isClickTranslated: Boolean,
        fromType: Int, sourceType: Message.SourceType?
    ) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onImageClicked(
        imageView: View?, cardImags: List<Image>?, clickedImageItem: Image?,
        msgId: String
    ) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onPhotoSelected(selectPhotoItem: PhotoItem, isTranslated: Boolean) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onMessageExpanded(messageId: String) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onMessageStatusChanged(messageId: String?) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onMessageLoaded(messageId: String) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onRecallCallback(recallOrCallBack: Boolean) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onRichTextShown(
        messageId: String,
        title: String,
        content: RichText,
        messageVersion: Int
    ) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onMoreActionDismissed(
        item: MessageItem<MessageBody<*>>?,
        moreActionView: View?,
        mChatContext: ChatContext?
    ) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onMessageRetry(msgId: String) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    /**
     * Registers this adapter with ChatMessageHelper while its message view is mounted. The
     * matching unregister is in onMessageViewUnmounted. An override of either method must call
     * super or repeat the call, or the registration is left unpaired.
     */
    open override fun onMessageViewMounted() {
        ChatMessageHelper.register(this)
    }

    open override fun onMessageVOBound(itemView: View, messageVO: AbsMessageVO<MessageBody<*>>) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    /**
     * Undoes the registration made in onMessageViewMounted. Keep the two overrides in step.
     */
    open override fun onMessageViewUnmounted() {
        ChatMessageHelper.unregister(this)
    }

    /**
     * The Boolean comes straight from FileValidateHelper, which receives this adapter and the
     * ValidateResult unchanged.
     */
    open override fun onFileValidated(result: ValidateResult): Boolean {
        return FileValidateHelper.validate(this, result)
    }

    open override fun onGroupRecallEntitiesQueried(chatId: String?, entities: List<GroupRecallEntity>?, callback: IGetDataCallback<List<GroupRecallEntity>>?) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onTopicTabSwitched(messageId: String, topicTabType: Int) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onFoldCountChanged(foldId: String, count: Int) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onReplyInfoUpdated(
        messageId: String,
        adapterPosition: Int,
        partialReplyInfo: PartialReplyInfo?
    ) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onReplyThreadOpened(
        messageId: String, threadId: String,
        hasCreateThread: Boolean,
        chatId: String?,
        replyMessagePosition: Int?,
        isShowKeyboard: Boolean?,
        sourceFragment: Fragment?
    ) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onMessageVOAction(messageVO: AbsMessageVO<out MessageBody<*>>?) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onMessageDismissed(messageId: String) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onMessageRead(messageId: String) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun <M : AbsMessageVO<out MessageBody<*>>> onTranslatableMessageVOInflated(itemView: View,
                                                 translatableMessageVO: AbsMessageVO<out MessageBody<*>>) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onPhotoClicked(itemView: View?, photoItem: PhotoItem?, isMutePlay: Boolean) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onMessageOpened(messageId: String, fromSource: String) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onMoreActionShown(item: MessageItem<MessageBody<*>>?, moreActionView: View?, chatContext: ChatContext?) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onReplyThreadMessageForwarded(
        threadId: String, messageId: String,
        autoTranslateLanguageByForward: String
    ) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onChatChanged(chatId: String?) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onUrlClicked(messageId: String, url: String) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onMessageCopied(messageId: String?) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onFoldDetailLoaded(foldDetail: MessageFoldDetail) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onCompressPathReady(messageCid: String?, compressPath: String?) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onMessageRepositioned(messageId: String, adapterPosition: Int) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onFoldToggled(messageId: String, isCollapsed: Boolean) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onMessageTypeFetched(messageId: String?, type: Message.Type?) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onMessageTypeChanged(messageId: String?, type: Message.Type?) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onStickerSelected(id: String, stickerContentVO: StickerContentVO) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onNewTopicMessage(messageId: String?) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onAudioPlayed(audioKey: String?, messageId: String?) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onChatMessageVOAction(chatMessageVO: ChatMessageVO<*>) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onMessageVOClicked(messageVO: AbsMessageVO<*>) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onDescriptionChanged(description: String?, sourceId: String?) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onRecallCallBackStatusChanged(messageId: String?) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onContentResolved(messageId: String?) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onLabelReveal(messageId: String) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onMessageClicked(messageId: String?) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onMessageHighlighted(messageId: String?) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onMessageSelected(messageId: String) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onMessageUpdated(messageId: String?) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    /**
     * Unlike its neighbours this is declared here, not inherited from either interface. It is
     * reached only through references typed as MessageActionAdapter or a subclass.
     */
    open fun onMessageRemoved(messageId: String) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    /**
     * The answer is whatever ReceiveAuthorizationHelper returns for this adapter and the given
     * state.
     */
    open override fun checkAuthorization(state: MessagePermissionUtil.ReceiveAuthorizationState): Boolean {
        return ReceiveAuthorizationHelper.check(this, state)
    }

    /**
     * The default answer is always false, whatever chatterVO is, including null. Subclasses that
     * want to intercept return true from their own override.
     */
    open override fun onChatterViewIntercept(chatterVO: ChatterVO?): Boolean {
        // Default implementation does nothing
        // Override to provide custom behavior
        return false
    }

    open override fun onFromLabelReveal(messageId: String?, shown: Boolean) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    open override fun onChatRecallEntitiesQueried(chatId: String?, entityList: List<GroupRecallEntity>?) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    /**
     * Ignores startPosition and returns a new empty mutable list on every call. A caller never
     * shares or sees entries from an earlier result.
     */
    open override fun getMessageIdsFrom(startPosition: Int): List<String> {
        return ArrayList()
    }

    open override fun onMessageTap(messageId: String, position: Int) {
        // Default implementation does nothing
        // Override to provide custom behavior
    }

    /**
     * A null value is passed through to MessageActionDefaults.check as is, so the null case is
     * decided there.
     */
    open override fun shouldHandleAction(value: String?): Boolean {
        return MessageActionDefaults.check(this, value)
    }

    /**
     * No Context is held here, so the result is always null unless a subclass overrides it.
     * Callers of the base behaviour must handle null.
     */
    override fun getContext(): Context? {
        return null
    }

    /**
     * The position and enabled flag are forwarded unchanged together with this adapter.
     */
    override fun onActionStateChanged(position: Int, enabled: Boolean) {
        MessageActionDefaults.update(this, position, enabled)
    }
}
