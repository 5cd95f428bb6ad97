package com.ss.android.vc.statistics.event

import com.ss.android.vc.entity.VideoChat
import org.json.JSONObject
import statistics.VcEventReporter

/**
 * The meeting's analytics events, one tracker for each part of the in-meeting screen; each event
 * carries the meeting. Performance spans report how long they took.
 */
class EventRepository(private val videoChat: VideoChat?) : EventRepo {
    inner class AudioRouteEvent {
        fun trackView(page: String) = send("vc_audio_route_view", JSONObject().put("page", page))

        fun trackClick(page: String, action: String) = send("vc_audio_route_click", JSONObject().put("page", page).put("click", action))
    }

    inner class PerformanceEvent {
        private val starts = HashMap<String?, Long>()

        fun start(name: String?) {
            starts[name] = System.currentTimeMillis()
        }

        fun end(name: String?) {
            val start = starts.remove(name) ?: return
            send("vc_performance", JSONObject().put("name", name).put("cost", System.currentTimeMillis() - start))
        }

        /** Ends a started event with whether it failed, and why. */
        fun endEvent(name: String?, failed: Boolean, errorCode: String?) {
            val start = starts.remove(name) ?: return
            send("vc_performance", JSONObject().put("name", name).put("cost", System.currentTimeMillis() - start).put("failed", failed).put("error_code", errorCode))
        }
    }

    inner class BottomBarEvent {
        fun track() = send("vc_bottom_bar_view", JSONObject())
    }

    inner class SettingEvent {
        fun trackSwitch(page: String?, key: String, isOn: Boolean, from: String) =
            send("vc_meeting_setting_click", JSONObject().put("click", key).put("is_on", isOn).put("from_source", from).put("page", page))
    }

    private val performance = PerformanceEvent()

    fun audioRouteEvent() = AudioRouteEvent()

    fun performanceEvent() = performance

    override fun eventTracker() = performance

    fun bottomBarEvent() = BottomBarEvent()

    override fun getSettingEvent() = SettingEvent()

    /** A click on the meeting's screens: what was done and on which page. */
    inner class CurrentEvent {
        fun reportEvent(action: String, page: String) = send("vc_meeting_click", JSONObject().put("click", action).put("page", page))
    }

    override fun getCurrentEvent() = CurrentEvent()

    private fun send(event: String, params: JSONObject) = VcEventReporter.sendEvent(event, params, videoChat)
}
