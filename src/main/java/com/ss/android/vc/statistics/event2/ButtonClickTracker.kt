package com.ss.android.vc.statistics.event2

import com.ss.android.vc.entity.ParticipantRole
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import org.json.JSONObject
import statistics.VcEventReporter

/**
 * Tracks the clicks on the meeting's buttons, with the clicker's role.
 */
object ButtonClickTracker {
    @JvmStatic
    fun trackButtonClick(meetingService: MeetingStateProvider?, button: String?, role: ParticipantRole?) {
        val params = JSONObject().put("click", button).put("user_role", role?.name)
        VcEventReporter.sendEvent("vc_meeting_onthecall_click", params, meetingService?.videoChat)
    }

    /** The role given as its label ("host", "attendee"). */
    @JvmStatic
    fun trackButtonClick(meetingService: MeetingStateProvider?, button: String?, role: String) {
        VcEventReporter.sendEvent("vc_meeting_onthecall_click", JSONObject().put("click", button).put("user_role", role), meetingService?.videoChat)
    }
}
