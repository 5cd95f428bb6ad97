package com.ss.android.vc.meeting.module.transcribe.content

import android.view.View
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import vcserver.MeetingServer
import viewhost.MeetingViewHost

/**
 * The meeting's transcript on the meeting screen: what the meeting server transcribed of what was
 * said while the transcription ran. It opens over the meeting; a tap closes it.
 */
class TranscriptPanel(host: MeetingViewHost, private val meetingService: MeetingStateProvider) : TranscribeContentPresenter, TranscribeContentControl {
    private val panel = TextView(host.rootView.context).apply {
        id = R.id.vc_transcript_panel
        setPadding(32, 16, 32, 16)
        visibility = View.GONE
        setOnClickListener { visibility = View.GONE }
        host.rootView.addView(this)
    }

    override fun showContent() {
        refreshContent()
        panel.visibility = View.VISIBLE
    }

    override fun refreshContent() {
        val lines = MeetingServer.transcriptOf(meetingService.meetingId)
        if (lines.isEmpty()) panel.setText(R.string.vc_transcript_empty) else panel.text = lines.joinToString("\n")
    }
}
