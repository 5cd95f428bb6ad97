package meetingstate

import meeting.events.MeetingSession

/**
 * The meeting this device is in: set when a meeting session starts, cleared when it ends.
 */
object MeetingStateStore {
    @Volatile
    var currentState: MeetingSession? = null
}
