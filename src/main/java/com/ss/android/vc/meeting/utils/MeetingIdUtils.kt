package com.ss.android.vc.meeting.utils

/**
 * Meeting ids: a valid one is not blank and not "0".
 */
object MeetingIdUtils {
    @JvmStatic
    fun isValid(meetingId: String?): Boolean = !meetingId.isNullOrBlank() && meetingId != "0"
}
