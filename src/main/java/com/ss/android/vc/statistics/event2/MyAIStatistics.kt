package com.ss.android.vc.statistics.event2

import com.ss.android.vc.entity.VideoChat
import org.json.JSONObject
import statistics.VcEventReporter

/**
 * The meeting AI's summary events: what was summarised, from where, and whether the chat was embedded.
 */
class MyAIStatistics private constructor() {
    fun trackSummaryAction(videoChat: VideoChat?, action: String, source: String, embedded: Boolean) =
        VcEventReporter.sendEvent("vc_my_ai_summary", JSONObject().put("action", action).put("source", source).put("is_embedded", embedded), videoChat)

    companion object {
        private val INSTANCE = MyAIStatistics()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
