package com.ss.android.vc.meeting.utils

import meeting.events.MeetingSession

/**
 * Updates the in-meeting state: the id of the meeting that this device is in, or null.
 */
object InMeetingStateUtil {
    @Volatile
    var inMeetingId: String? = null
        private set

    @JvmStatic
    fun updateInMeetingState(session: MeetingSession?, isInMeeting: Boolean) {
        val meetingId = session?.meetingId ?: return
        if (isInMeeting) inMeetingId = meetingId else if (inMeetingId == meetingId) inMeetingId = null
    }
}
