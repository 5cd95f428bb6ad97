/*
 * Lets callers count the chat's messages, open it, and show or hide it.
 */
package com.ss.android.vc.meeting.module.chat.mvp

import android.app.Activity

/**
 * The meeting's chat panel.
 */
interface ChatView {
    fun getMessageCount(): Int

    fun openChat(activity: Activity?, autoShowKeyboard: Boolean)

    fun setChatShown(shown: Boolean)
}
