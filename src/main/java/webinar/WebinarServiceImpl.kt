package webinar

import android.os.Handler
import android.os.Looper
import breakouttimer.BreakoutRoomInfoProvider
import meetingstate.MeetingInfo
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The webinar's service of a meeting: counts the time since the meeting's start, and tells its
 * listeners every second while it has any.
 */
class WebinarServiceImpl(private val meetingInfo: MeetingInfo) : WebinarService {
    private val listeners = CopyOnWriteArrayList<WebinarService.DurationListener>()
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            val duration = meetingTimeData.duration
            val seconds = duration / 1000
            listeners.forEach { it.onDurationChanged(duration, String.format("%02d:%02d", seconds / 60, seconds % 60)) }
            if (listeners.isNotEmpty()) handler.postDelayed(this, 1000)
        }
    }

    /** The meeting's start and how long it has run. */
    override val meetingTimeData: BreakoutRoomInfoProvider
        get() = BreakoutRoomInfoProvider(meetingInfo.startTime, meetingInfo.duration)

    override fun addDurationListener(listener: WebinarService.DurationListener) {
        if (listeners.addIfAbsent(listener) && listeners.size == 1) handler.post(tick)
    }

    override fun removeDurationListener(listener: WebinarService.DurationListener) {
        listeners.remove(listener)
        if (listeners.isEmpty()) handler.removeCallbacks(tick)
    }
}
