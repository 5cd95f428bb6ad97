/*
 * Turns the screen share and the recording on or off for a meeting. A null service, or any null
 * link in its chain, makes the call do nothing.
 */
package com.ss.android.vc.meeting.utils

import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider

/**
 * Starts and stops the self participant's screen share and the meeting's recording.
 */
object MeetingControlUtils {
    @JvmStatic
    fun startScreenShare(meetingService: MeetingStateProvider?) {
        // setSharing is called even when the share is already in the wanted state.
        meetingService?.sharingController?.setSharing(true)
    }

    @JvmStatic
    fun stopScreenShare(meetingService: MeetingStateProvider?) {
        meetingService?.sharingController?.setSharing(false)
    }

    @JvmStatic
    fun startRecording(meetingService: MeetingStateProvider?) {
        val record = meetingService?.meetingSession?.rootControl?.recordControl ?: return
        // The same onRecordClick serves to start and to stop. The isRecording check makes this
        // call do nothing while a recording already runs, and stopRecording mirrors it.
        if (!record.isRecording()) record.onRecordClick()
    }

    @JvmStatic
    fun stopRecording(meetingService: MeetingStateProvider?) {
        val record = meetingService?.meetingSession?.rootControl?.recordControl ?: return
        if (record.isRecording()) record.onRecordClick()
    }
}
