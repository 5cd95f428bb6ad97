/*
 * Writes each meeting-screen click and each AI summary panel event as a single info line in the
 * app log under one tag. The click lines carry only the meeting's id from the VideoChat, and the
 * AI summary lines record only whether a summary exists, not its content.
 */
package com.ss.android.vc.statistics.event2

import com.ss.android.lark.log.Log
import com.ss.android.vc.entity.MeetingAISummaryData
import com.ss.android.vc.entity.VideoChat
import com.ss.vc.core.inmeeting.model.MeetingData

/**
 * Reports the meeting screen's clicks: one log line each, with the meeting and what was clicked.
 */
object EventReporter {
    private const val TAG = "EventReporter"

    @JvmStatic
    fun trackClick(videoChat: VideoChat?, meetingData: MeetingData?, env: String, click: String, target: String? = null, option: String? = null,
                   content: String? = null, isMore: Boolean? = null, isKeepPhone: Boolean? = null) {
        // The key order never changes. A null meeting logs as meeting=null, and each optional
        // field left at its default logs as null.
        Log.i(TAG, "$env click=$click meeting=${videoChat?.id} target=$target option=$option content=$content more=$isMore keepPhone=$isKeepPhone")
    }

    @JvmStatic
    fun trackPopupClick(videoChat: VideoChat?, meetingData: MeetingData?, env: String, click: String, content: String? = null) {
        // Same form as trackClick, with only the content field after the meeting.
        Log.i(TAG, "$env click=$click meeting=${videoChat?.id} content=$content")
    }

    // The AI summary panel's events: what was shown or done, whether MyAI is open, and the summary.
    fun reportPageView(pageType: String, isMyAIOpen: Boolean, canExpand: Boolean, summary: MeetingAISummaryData?) {
        Log.i(TAG, "ai_summary view page=$pageType myai=$isMyAIOpen expand=$canExpand summary=${summary != null}")
    }

    fun reportCtaTip(pageType: String, isMyAIOpen: Boolean, action: String, canExpand: Boolean, summary: MeetingAISummaryData?,
                     aiCtaInfo: Pair<Pair<String, Long>, Boolean>?) {
        // The CTA info is logged through Pair.toString, so Pair(Pair("tip", 42L), true) logs as
        // cta=((tip, 42), true).
        Log.i(TAG, "ai_summary cta page=$pageType action=$action myai=$isMyAIOpen expand=$canExpand summary=${summary != null} cta=$aiCtaInfo")
    }

    fun reportPanelFraction(isMyAIOpen: Boolean, before: Float, after: Float, panelHeight: Int, summary: MeetingAISummaryData?) {
        // The panel fraction is logged as before->after, so a drag from 0.5 to 1.0 logs
        // fraction=0.5->1.0.
        Log.i(TAG, "ai_summary panel myai=$isMyAIOpen fraction=$before->$after height=$panelHeight summary=${summary != null}")
    }

    fun reportDuration(action: String, isMyAIOpen: Boolean, summary: MeetingAISummaryData?, canExpand: Boolean, duration: Long) {
        // The duration is logged as the caller passes it; nothing here measures it.
        Log.i(TAG, "ai_summary duration action=$action myai=$isMyAIOpen expand=$canExpand duration=$duration summary=${summary != null}")
    }

    fun reportContentAction(pageType: String, isMyAIOpen: Boolean, action: String, summary: MeetingAISummaryData?, contentType: String) {
        Log.i(TAG, "ai_summary content page=$pageType action=$action myai=$isMyAIOpen type=$contentType summary=${summary != null}")
    }
}
