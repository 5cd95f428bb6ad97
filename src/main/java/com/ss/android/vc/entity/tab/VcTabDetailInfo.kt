package com.ss.android.vc.entity.tab

import com.ss.android.vc.entity.MeetingStatus
import com.ss.android.vc.entity.ParticipantInfo

/**
 * A meeting of the meeting tab, as its detail page shows it.
 */
class VcTabDetailInfo(
    val meetingId: String,
    val meetingNumber: String,
    val topic: String,
    val hostId: String,
    val status: MeetingStatus,
    val startTime: Long,
    val participants: List<ParticipantInfo>,
)
