package com.ss.android.vc.meeting.module.meetingdialog.labs

import meeting.events.VideoChatComponent

/**
 * The video labs (effects, backgrounds) of the meeting that the RTC engine was made for.
 */
class LabsManager private constructor() {
    @Volatile
    var meeting: VideoChatComponent? = null
        private set

    fun bindMeeting(meeting: VideoChatComponent?) {
        this.meeting = meeting
    }

    companion object {
        private val INSTANCE = LabsManager()

        @JvmStatic
        fun getInstance(): LabsManager = INSTANCE
    }
}
