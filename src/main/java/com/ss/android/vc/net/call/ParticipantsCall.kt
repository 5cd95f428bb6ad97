package com.ss.android.vc.net.call

import callback.HandsUpCallback
import callback.MeetingError
import com.ss.android.vc.entity.Participant
import meetingstate.MeetingStateStore

/**
 * Fetches participants of the meeting in progress by their user ids; the request is filled by the
 * caller.
 */
class ParticipantsCall(private val fill: (Request) -> Unit?) {
    class Request {
        @JvmField var participantIds: List<String>? = null
    }

    fun execute(callback: HandsUpCallback<List<@JvmWildcard Participant>>) {
        val request = Request().also { fill(it) }
        val info = MeetingStateStore.currentState?.meetingStore?.meetingInfo
        if (info == null) {
            callback.onError(MeetingError(404, "no meeting"))
            return
        }
        val ids = request.participantIds.orEmpty()
        callback.onSuccess(info.participants.filter { it.id in ids })
    }
}
