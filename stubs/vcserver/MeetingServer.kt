package vcserver

import com.ss.android.vc.entity.InMeetingData
import reactionmodel.ReactionItem
import java.util.concurrent.ConcurrentHashMap

/**
 * Stands in for the meeting server's participant-settings and reaction endpoints (no such server
 * can be had). It keeps each participant's audio mode (1 internet, 2 phone by "call me", 3 none)
 * and answers a change as the server's push would: a phone call that it places is on the call at
 * once, a cancel ends the call and keeps the mode. It keeps each participant's last reaction and
 * counts the same key sent again in a row. It keeps which meetings record. It keeps the meeting rooms
 * that take a shared screen, put in with their share codes, and which of them are shared to: a room
 * in a meeting takes a share only once the sharer confirmed.
 */
object MeetingServer {
    class AudioChange(val audioMode: Int, val hasChanged: Boolean, val onTheCall: Boolean)

    /** A meeting room that takes a shared screen; meetingNumber is the meeting it is in, empty when none. */
    class ShareRoom(val shareCode: String, val roomId: String, val roomName: String, val meetingNumber: String = "")

    private val modes = ConcurrentHashMap<String, Int>()
    private val reactions = ConcurrentHashMap<String, ReactionItem>()
    private val recording = ConcurrentHashMap.newKeySet<String>()
    private val shareRooms = ConcurrentHashMap<String, ShareRoom>()
    private val sharedRooms = ConcurrentHashMap.newKeySet<String>()

    fun addShareRoom(room: ShareRoom) {
        shareRooms[room.shareCode] = room
    }

    fun findShareRoom(shareCode: String): ShareRoom? = shareRooms[shareCode]

    fun findShareRoomById(roomId: String): ShareRoom? = shareRooms.values.find { it.roomId == roomId }

    fun findShareRoomInMeeting(meetingNumber: String): ShareRoom? = shareRooms.values.find { meetingNumber.isNotEmpty() && it.meetingNumber == meetingNumber }

    /** Shares the screen to the room with the code: false when it is in a meeting and not confirmed. */
    fun shareScreenToRoom(shareCode: String, confirmed: Boolean): Boolean {
        val room = shareRooms[shareCode] ?: return false
        if (room.meetingNumber.isNotEmpty() && !confirmed) return false
        sharedRooms.add(room.roomId)
        return true
    }

    fun stopShareToRoom(roomId: String) {
        sharedRooms.remove(roomId)
    }

    fun isSharedTo(roomId: String): Boolean = roomId in sharedRooms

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
