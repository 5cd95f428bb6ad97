package meetingmanager

import meeting.events.MeetingSession
import meetingstate.MeetingStateStore

/**
 * The meeting that this device is in, found by its id.
 */
object MeetingManager {
    @JvmStatic
    fun getMeeting(meetingId: String?): MeetingSession? = MeetingStateStore.currentState?.takeIf { it.meetingId == meetingId }
}
