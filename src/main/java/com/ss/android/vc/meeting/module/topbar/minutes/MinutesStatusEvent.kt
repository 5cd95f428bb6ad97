/*
 * Reports three meeting analytics events: an in-meeting click, a popup click and a view event.
 * Each method builds a fresh JSONObject and passes it to VcEventReporter.sendEvent. A
 * JSONException is caught and logged through Logger2, so callers never see it. Boolean flags are
 * sent as the strings "true" or "false", not as JSON booleans.
 */
package com.ss.android.vc.meeting.module.topbar.minutes

import com.ss.android.vc.entity.VideoChat
import com.ss.vc.base.platform.impl.Logger2
import org.json.JSONException
import org.json.JSONObject
import statistics.VcEventReporter

object MinutesStatusEvent {

    @JvmStatic
    fun sendInMeetingClickEvent(click: String?, target: String?, videoChat: VideoChat?, isSharing: Boolean) {
        try {
            val parmas = JSONObject()
            // When target is null or empty the key is left out entirely, instead of being sent as
            // an empty value.
            if (!target.isNullOrEmpty()) {
                parmas.put("target", target)
            }
            // With org.json, putting a null click removes the key rather than storing a JSON null.
            parmas.put("click", click)
            parmas.put("is_sharing", isSharing.toString())
            VcEventReporter.sendEvent("vc_meeting_onthcall_click", parmas, videoChat)
        } catch (exception: JSONException) {
            Logger2.log("MinutesStatusEvent@", "[sendMinutesInMeetingClickEvent]", "exception = ${exception.message}")
        }
    }

    @JvmStatic
    fun sendPopClickEvent(click: String?, content: String?) {
        try {
            val parmas = JSONObject()
            parmas.put("click", click)
            parmas.put("content", content)
            // Popup clicks always report the fixed target "none", unlike the in-meeting click
            // event, where target comes from the caller.
            parmas.put("target", "none")
            // No VideoChat is passed for popup clicks, whereas the other two events forward the
            // caller's meeting.
            VcEventReporter.sendEvent("vc_meeting_popup_click", parmas, null)
        } catch (exception: JSONException) {
            Logger2.log("MinutesStatusEvent@", "[sendMinutesPopClickEvent]", "exception = ${exception.message}")
        }
    }

    @JvmStatic
    fun sendShowEvent(videoChat: VideoChat?, isSharing: Boolean, show: Boolean) {
        try {
            val parmas = JSONObject()
            // The show flag is stored as a string, for example true becomes "true".
            parmas.put("is_show_interview_record", show.toString())
            parmas.put("is_sharing", isSharing.toString())
            VcEventReporter.sendEvent("vc_meeting_onthecall_view", parmas, videoChat)
        } catch (exception: JSONException) {
            Logger2.log("MinutesStatusEvent@", "[sendMinutesShowEvent]", "exception = ${exception.message}")
        }
    }
}
