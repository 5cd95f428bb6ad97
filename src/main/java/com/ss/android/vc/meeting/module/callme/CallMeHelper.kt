package com.ss.android.vc.meeting.module.callme

import com.ss.android.vc.entity.ParticipantType
import meeting.events.MeetingSession

/**
 * Checks of how the self user is in the meeting: through a SIP room, with the camera off, with the
 * phone audio panel expanded.
 */
object CallMeHelper {
    @JvmStatic
    fun isSipCall(meeting: MeetingSession?): Boolean =
        meeting?.meetingStore?.meetingInfo?.self?.user?.participantType == ParticipantType.SIP_USER

    @JvmStatic
    fun isCameraMuted(meeting: MeetingSession?): Boolean = meeting?.byteRtc?.isLocalVideoMuted ?: true

    @JvmStatic
    fun isExpanded(meeting: MeetingSession?): Boolean = false
}
