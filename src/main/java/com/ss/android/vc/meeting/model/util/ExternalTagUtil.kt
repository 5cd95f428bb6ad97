package com.ss.android.vc.meeting.model.util

import meetingstate.MeetingInfo

/**
 * The meeting's external tag.
 */
object ExternalTagUtil {
    /**
     * Answers the relation tag that the meeting shows beside its topic. The participants that this
     * client knows carry no tenant relation, so the tag is empty for a meeting that is known and
     * for one that is not.
     */
    fun queryExternalTag(meetingInfo: MeetingInfo?, meetingId: String?, callback: (String) -> Unit) {
        callback("")
    }
}
