/*
 * Sends realtime subtitle analytics through one shared instance. Clicks go under whatever event
 * name the caller passes. The four status methods all send vc_meeting_subtitle_status and differ
 * only in their action field.
 */
package com.ss.android.vc.statistics.event2

import com.ss.android.vc.entity.VideoChat
import org.json.JSONObject
import statistics.VcEventReporter

/**
 * Tracks the realtime subtitles: the clicks on their views and each change of their status.
 */
class MeetingSubtitleEvent private constructor() {
    enum class SubtitleStatus { OPEN, CLOSE }

    fun trackClick(click: String, event: String, params: JSONObject, videoChat: VideoChat?, target: String?) {
        // The click and target are put into the caller's own JSONObject, so that object is changed
        // after the call. A null target removes any target key it already held.
        VcEventReporter.sendEvent(event, params.put("click", click).put("target", target), videoChat)
    }

    fun trackStatus(status: SubtitleStatus, videoChat: VideoChat?) = track("status", status, videoChat)

    fun trackStatusUpdate(status: SubtitleStatus, videoChat: VideoChat?) = track("update", status, videoChat)

    fun trackStatusChange(status: SubtitleStatus, videoChat: VideoChat?) = track("change", status, videoChat)

    fun trackStatusSwitch(status: SubtitleStatus, videoChat: VideoChat?) = track("switch", status, videoChat)

    private fun track(action: String, status: SubtitleStatus, videoChat: VideoChat?) {
        // The status name is lowercased, so OPEN is sent as "open" and CLOSE as "close".
        VcEventReporter.sendEvent("vc_meeting_subtitle_status", JSONObject().put("action", action).put("status", status.name.lowercase()), videoChat)
    }

    companion object {
        /**
         * Built once when the companion loads. The private constructor leaves getInstance as the
         * only way to reach it.
         */
        private val instance = MeetingSubtitleEvent()

        @JvmStatic
        fun getInstance(): MeetingSubtitleEvent = instance
    }
}
