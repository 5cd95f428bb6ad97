package com.ss.android.vc.meeting.utils

/**
 * Updates the in-meeting state.
 */
object InMeetingStateUtil
