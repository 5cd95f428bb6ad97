package com.ss.android.lark.chat.utils

import chat.vo.AbsMessageVO

/**
 * Tells messages that reply in a thread.
 */
object ReplyInThreadUtil {
    @JvmStatic
    fun isReplyInThread(item: AbsMessageVO<*>) = item.isReplyInThread
}
