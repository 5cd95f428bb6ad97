package com.ss.android.vc.meeting.module.chat.mvp

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import vcserver.MeetingServer
import viewhost.MeetingViewHost

/**
 * The meeting's chat panel on the meeting screen: the messages that the meeting server kept for the
 * meeting, oldest first, then those that it pushes, each with its sender's name, and an input whose Send sends the user's message to the
 * meeting at the server. Opening the chat shows the panel over the meeting; its Close hides it.
 */
class ChatViewControl(host: MeetingViewHost, private val meetingService: MeetingStateProvider) : ChatView {
    private val root = host.rootView
    private val panel: View = LayoutInflater.from(root.context).inflate(R.layout.vc_chat_panel, root, false).also { root.addView(it) }
    private val messages: LinearLayout = panel.findViewById(R.id.vc_chat_messages)
    private val input: EditText = panel.findViewById(R.id.vc_chat_input)

    init {
        panel.findViewById<View>(R.id.vc_chat_send).setOnClickListener { send() }
        panel.findViewById<View>(R.id.vc_chat_close).setOnClickListener { setChatShown(false) }
        MeetingServer.messagesOf(meetingService.meetingId).forEach(::onMessage)
    }

    private fun send() {
        val text = input.text.toString().trim()
        val self = meetingService.self ?: return
        if (text.isEmpty()) return
        MeetingServer.sendMessage(meetingService.meetingId, self.user.userId, self.nickname.orEmpty(), text)
        input.text = null
    }

    /** A message that the server pushed to the meeting: a row with its sender's name. */
    fun onMessage(message: MeetingServer.ChatMessage) {
        messages.addView(TextView(root.context).apply { text = root.context.getString(R.string.vc_chat_message, message.userName, message.text) })
    }

    override fun getMessageCount() = messages.childCount

    override fun openChat(activity: Activity?, autoShowKeyboard: Boolean) {
        setChatShown(true)
        if (autoShowKeyboard) input.requestFocus()
    }

    override fun setChatShown(shown: Boolean) {
        panel.visibility = if (shown) View.VISIBLE else View.GONE
    }
}
