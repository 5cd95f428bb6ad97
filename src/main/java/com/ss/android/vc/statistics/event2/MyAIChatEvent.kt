/*
 * Sends a click on a meeting AI chat quick action, with the chat's id and the meeting taken from
 * the given provider, which may be null.
 */
package com.ss.android.vc.statistics.event2

import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import org.json.JSONObject
import statistics.VcEventReporter

/**
 * The meeting AI chat's events.
 */
object MyAIChatEvent {
    @JvmStatic
    fun trackQuickAction(meetingService: MeetingStateProvider?, chatId: String?, actionKey: String) =
        VcEventReporter.sendEvent("vc_my_ai_chat_click", JSONObject().put("click", actionKey).put("chat_id", chatId), meetingService?.videoChat)
}
