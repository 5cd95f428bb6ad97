package com.ss.android.vc.meeting.module.myai.mvp

/**
 * The user's My AI chat found for a meeting: its chat mode's id, and whether it is in chat mode.
 */
class IconAdapterHost(val chatId: String, val chatMode: Boolean) {
    override fun toString() = "IconAdapterHost($chatId, $chatMode)"
}
