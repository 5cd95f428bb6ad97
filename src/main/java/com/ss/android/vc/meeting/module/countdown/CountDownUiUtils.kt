package com.ss.android.vc.meeting.module.countdown

import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider

/**
 * The countdown's times: what remains of the meeting's countdown, in milliseconds (0 when none
 * runs).
 */
object CountDownUiUtils {
    @JvmStatic
    fun getRemainingTime(meetingService: MeetingStateProvider?): Long {
        val endTime = meetingService?.meetingSession?.rootControl?.countDownControl?.getCountDownInfo()?.endTime ?: return 0
        return maxOf(0L, endTime - System.currentTimeMillis())
    }
}
