/*
 * Declares what a message menu calls back on its handler: when its more-action view shows or is
 * dismissed, the permission and action checks, and the ids of messages from a position onward.
 */
package com.ss.android.lark.chat.chatwindow.chat.menu.handler

import android.content.Context
import android.view.View
import chatcontext.ChatContext
import com.ss.android.lark.chat.utils.MessagePermissionUtil
import messagecontent.MessageBody
import messagecontent.MessageItem

/**
 * What a message's menu asks its handler: whether an action may be taken, and its state.
 */
interface MenuActionHandler {
    /**
     * The item, view and chat context may each be null, so implementations must handle any of them
     * being absent.
     */
    fun onMoreActionDismissed(item: MessageItem<MessageBody<*>>?, moreActionView: View?, mChatContext: ChatContext?)
    fun onMoreActionShown(item: MessageItem<MessageBody<*>>?, moreActionView: View?, chatContext: ChatContext?)
    fun checkAuthorization(state: MessagePermissionUtil.ReceiveAuthorizationState): Boolean
    fun getMessageIdsFrom(startPosition: Int): List<String>
    fun shouldHandleAction(value: String?): Boolean
    fun getContext(): Context?
    fun onActionStateChanged(position: Int, enabled: Boolean)
}
