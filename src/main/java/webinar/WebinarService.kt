package webinar

import breakouttimer.BreakoutRoomInfoProvider

/**
 * The webinar's service of a meeting: how long the webinar has run; its listeners hear each tick.
 */
interface WebinarService {
    interface DurationListener {
        fun onDurationChanged(durationMS: Long, formatTime: String)
    }

    val meetingTimeData: BreakoutRoomInfoProvider

    fun addDurationListener(listener: DurationListener)

    fun removeDurationListener(listener: DurationListener)

    companion object {
        @JvmStatic
        fun key(): String = "vc.webinar_service"
    }
}
