package com.ss.android.vc.meeting.module.chat.mvp

import android.view.View

/**
 * The meeting's chat: its unread count, its entry, its input, and (as the reactions ask) the meeting's
 * title.
 */
interface ChatControl : com.ss.android.vc.meeting.module.ChatControl {
    fun getUnreadCount(): Int

    fun bindEntryView(itemView: View)

    fun setInputText(text: String)
}
