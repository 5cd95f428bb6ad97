package tracking

import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import org.json.JSONObject
import statistics.VcEventReporter

/**
 * The event tracker of a meeting: its events carry the meeting.
 */
object TrackerFactory {
    class Tracker(private val meetingService: MeetingStateProvider) {
        fun track(event: String, params: JSONObject) = VcEventReporter.sendEvent(event, params, meetingService.videoChat)
    }

    @JvmStatic
    fun getTracker(meetingService: MeetingStateProvider?): Tracker? = meetingService?.let { Tracker(it) }
}
