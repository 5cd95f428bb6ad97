package com.ss.android.vc.meeting.framework.manager

import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider

/**
 * Questions about a meeting that several modules ask.
 */
object MeetingUtil {
    /** Whether there is a meeting and this device is on its call. */
    @JvmStatic
    fun isMeetingActive(meetingService: MeetingStateProvider?): Boolean = meetingService?.isOnTheCall() == true
}
