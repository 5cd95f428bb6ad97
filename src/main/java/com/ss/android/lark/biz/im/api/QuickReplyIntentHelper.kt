package com.ss.android.lark.biz.im.api

import android.content.Context
import android.content.Intent

/**
 * The IM side of replying from a notification.
 */
interface QuickReplyIntentHelper {
    /**
     * The intent that sends the text typed into the notification under [replyKey] to the chat, then
     * takes the notification away.
     */
    fun getQuickReplyIntent(context: Context, chatId: String, notificationId: Int, replyKey: String): Intent
}
