package vcserver

import com.ss.android.vc.entity.InMeetingData
import reactionmodel.ReactionItem
import java.util.concurrent.ConcurrentHashMap

/**
 * Stands in for the meeting server's participant-settings and reaction endpoints (no such server
 * can be had). It keeps each participant's audio mode (1 internet, 2 phone by "call me", 3 none)
 * and answers a change as the server's push would: a phone call that it places is on the call at
 * once, a cancel ends the call and keeps the mode. It keeps each participant's last reaction and
 * counts the same key sent again in a row. It keeps which meetings record.
 */
object MeetingServer {
    class AudioChange(val audioMode: Int, val hasChanged: Boolean, val onTheCall: Boolean)

    private val modes = ConcurrentHashMap<String, Int>()
    private val reactions = ConcurrentHashMap<String, ReactionItem>()
    private val recording = ConcurrentHashMap.newKeySet<String>()

    fun changeAudioMode(meetingId: String, userId: String, requestedMode: Int?, reason: Int?): AudioChange {
        val key = "$meetingId/$userId"
        val current = modes[key] ?: 1
        if (reason == 1) return AudioChange(current, false, false)
        val mode = requestedMode ?: current
        modes[key] = mode
        return AudioChange(mode, mode != current, mode == 2)
    }

    /** The reaction as the server pushes it to the meeting. */
    fun sendReaction(meetingId: String, userId: String, userName: String?, reactionKey: String): ReactionItem {
        val last = reactions["$meetingId/$userId"]
        val count = if (last?.reactionKey == reactionKey) last.count + 1 else 1
        return ReactionItem(userId, userName, reactionKey, count).also { reactions["$meetingId/$userId"] = it }
    }

    /** Starts or stops the meeting's recording: the record data that the server pushes to the meeting. */
    fun record(meetingId: String, start: Boolean): InMeetingData.RecordMeetingData {
        if (start) recording.add(meetingId) else recording.remove(meetingId)
        return InMeetingData.RecordMeetingData().apply {
            recordingStatus = if (meetingId in recording) InMeetingData.RecordMeetingData.RecordingStatus.RECORDING
                else InMeetingData.RecordMeetingData.RecordingStatus.NONE
        }
    }
}
