/*
 * Null-tolerant checks on a MeetingStateProvider: each returns false when the provider, or any
 * value on the path to the checked field, is null.
 */
package meetingdata

import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider

/**
 * Checks of the meeting's state.
 */
object MeetingChecks {
    @JvmStatic
    fun isHandRaised(meetingService: MeetingStateProvider?): Boolean = meetingService?.self?.participantSettings?.isHandsUp == true

    @JvmStatic
    fun isRecording(meetingService: MeetingStateProvider?): Boolean =
        meetingService?.recordingStatus == InMeetingData.RecordMeetingData.RecordingStatus.RECORDING
}
