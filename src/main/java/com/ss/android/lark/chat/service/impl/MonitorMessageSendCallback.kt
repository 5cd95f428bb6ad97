package com.ss.android.lark.chat.service.impl

import com.larksuite.framework.callback.Entity.ErrorResult

/**
 * Hears how sending a message went and how long it took.
 */
interface MonitorMessageSendCallback {
    fun onSendResult(messageId: String?, error: ErrorResult?, costMillis: Long)
}
