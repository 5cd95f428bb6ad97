package com.ss.vc.core.inmeeting.model

import com.ss.android.vc.entity.VideoChatInMeetingInfo
import meetingstate.MeetingInfo
import meetingstate.SharingController

/**
 * The data that the server keeps of a meeting in progress: who is in it and what is shared.
 */
interface MeetingData {
    fun getMeetingInfo(): MeetingInfo

    fun getSharingController(): SharingController

    fun getInMeetingInfo(): VideoChatInMeetingInfo = getSharingController().getInMeetingInfo()
}
