package com.ss.android.vc.meeting.utils

import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import meetingstatus.MeetingStatus

/**
 * Sets whether the self is in the meeting: on the call, or not in it yet.
 */
object MeetingStateUtil {
    fun update(isInMeeting: Boolean, meetingService: MeetingStateProvider?) {
        meetingService?.setMeetingStatus(if (isInMeeting) MeetingStatus.ONTHECALL else MeetingStatus.IDLE)
    }
}
