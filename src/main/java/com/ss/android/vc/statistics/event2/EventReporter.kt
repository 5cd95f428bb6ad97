package com.ss.android.vc.statistics.event2

import com.ss.android.lark.log.Log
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
        Log.i(TAG, "$env click=$click meeting=${videoChat?.id} target=$target option=$option content=$content more=$isMore keepPhone=$isKeepPhone")
    }

    @JvmStatic
    fun trackPopupClick(videoChat: VideoChat?, meetingData: MeetingData?, env: String, click: String, content: String? = null) {
        Log.i(TAG, "$env click=$click meeting=${videoChat?.id} content=$content")
    }
}
