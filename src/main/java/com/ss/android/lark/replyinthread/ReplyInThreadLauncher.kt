/*
 * Opens the thread reply page through the IM module's app link and passes each of the bundle's
 * five fields as a named link parameter.
 */
package com.ss.android.lark.replyinthread

import android.content.Context
import com.ss.android.lark.biz.im.api.ReplyInThreadBundle
import com.ss.android.lark.integrator.im.ImModule

/**
 * Opens the thread reply page by its app link.
 */
object ReplyInThreadLauncher {
    @JvmStatic
    fun open(context: Context, bundle: ReplyInThreadBundle) = ImModule.openLink(context, "chat/thread", "chatId" to bundle.chatId,
        "position" to bundle.position, "highlight" to bundle.highlight, "source" to bundle.source, "scrollToLatest" to bundle.scrollToLatest)
}
