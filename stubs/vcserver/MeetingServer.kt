package vcserver

import android.os.SystemClock
import com.ss.android.vc.entity.ByteviewUser
import aiusage.AiUsage
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.MeetingAISummaryData
import com.ss.android.vc.entity.MeetingSubtitleData
import com.ss.android.vc.entity.SubtitleLanguage
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo
import com.ss.android.vc.entity.VcMsgInfo
import com.ss.android.vc.meeting.module.VCBreakoutRoomInfo
import com.ss.android.vc.meeting.module.lobby.pb.VCManageNotify
import com.ss.android.vc.meeting.module.lobby.pb.VCManageResult
import reactionmodel.ReactionItem
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * Stands in for the meeting server's participant-settings and reaction endpoints (no such server
 * can be had). It keeps each participant's audio mode (1 internet, 2 phone by "call me", 3 none)
 * and answers a change as the server's push would: a phone call that it places is on the call at
 * once, a cancel ends the call and keeps the mode. It keeps each participant's last reaction and
 * counts the same key sent again in a row, pushing each reaction to those in the meeting. It pushes
 * a countdown's close to those in the meeting when the host stops it, and numbers the whiteboards
 * that it opens. It keeps which meetings record. It keeps the meeting rooms
 * that take a shared screen, put in with their share codes, and which of them are shared to: a room
 * in a meeting takes a share only once the sharer confirmed. It keeps which meetings have their
 * realtime subtitles open and how much of their subtitles' trial they used (the tenant has no paid
 * subtitles); what is said in a meeting reaches its subtitle listeners while they are open and the
 * trial lasts. It pushes to each device in a meeting (to all of them, or to one user's): the tips
 * that it is given, the transcription and the live stream that the host turns on or off, the
 * breakout rooms that the host opens (each participant told of its room) and closes, answering who
 * joins or leaves one, and the meeting AI's usage and summary that the AI model gives.
 */
object MeetingServer {
    class AudioChange(val audioMode: Int, val hasChanged: Boolean, val onTheCall: Boolean)

    /** A meeting room that takes a shared screen; meetingNumber is the meeting it is in, empty when none. */
    class ShareRoom(val shareCode: String, val roomId: String, val roomName: String, val meetingNumber: String = "")

    private val modes = ConcurrentHashMap<String, Int>()
    private val reactions = ConcurrentHashMap<String, ReactionItem>()
    private val recording = ConcurrentHashMap.newKeySet<String>()
    private val subtitleOpenedAt = ConcurrentHashMap<String, Long>()
    private val subtitleTrialUsed = ConcurrentHashMap<String, Long>()
    private val subtitleListeners = ConcurrentHashMap<String, CopyOnWriteArrayList<(MeetingSubtitleData) -> Unit>>()
    private val subtitleSeq = AtomicLong()

    /** The seconds of realtime subtitles that a meeting may have on trial. */
    const val SUBTITLE_TRIAL_SECS = 600L

    /** The languages that the subtitles can show. */
    val subtitleLanguages: List<SubtitleLanguage> = listOf("en", "zh", "ja").map { SubtitleLanguage(it, Locale(it).displayName) }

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
        return ReactionItem(userId, userName, reactionKey, count).also { item ->
            reactions["$meetingId/$userId"] = item
            reactionListeners[meetingId]?.forEach { it(item) }
        }
    }

    /** Starts or stops the meeting's recording: the record data that the server pushes to the meeting. */
    fun record(meetingId: String, start: Boolean): InMeetingData.RecordMeetingData {
        if (start) recording.add(meetingId) else recording.remove(meetingId)
        return InMeetingData.RecordMeetingData().apply {
            recordingStatus = if (meetingId in recording) InMeetingData.RecordMeetingData.RecordingStatus.RECORDING
                else InMeetingData.RecordMeetingData.RecordingStatus.NONE
        }
    }

    fun subtitleTrialRemaining(meetingId: String): Long {
        val used = (subtitleTrialUsed[meetingId] ?: 0L) + (subtitleOpenedAt[meetingId]?.let { SystemClock.uptimeMillis() - it } ?: 0L)
        return maxOf(0L, SUBTITLE_TRIAL_SECS - used / 1000)
    }

    /** Opens or closes a meeting's subtitles: opened only while the trial lasts; the status that the server pushes. */
    fun setSubtitleOn(meetingId: String, on: Boolean): InMeetingData.SubtitleStatusData {
        subtitleOpenedAt.remove(meetingId)?.let { subtitleTrialUsed.merge(meetingId, SystemClock.uptimeMillis() - it, Long::plus) }
        if (on && subtitleTrialRemaining(meetingId) > 0) subtitleOpenedAt[meetingId] = SystemClock.uptimeMillis()
        return InMeetingData.SubtitleStatusData().apply {
            status = if (subtitleOpenedAt.containsKey(meetingId)) InMeetingData.SubtitleStatusData.Status.OPEN else InMeetingData.SubtitleStatusData.Status.CLOSE
            remainTrialSecs = subtitleTrialRemaining(meetingId)
        }
    }

    fun addSubtitleListener(meetingId: String, listener: (MeetingSubtitleData) -> Unit) {
        subtitleListeners.getOrPut(meetingId) { CopyOnWriteArrayList() }.add(listener)
    }

    fun removeSubtitleListener(meetingId: String, listener: (MeetingSubtitleData) -> Unit) {
        subtitleListeners[meetingId]?.remove(listener)
    }

    /** What a participant says, as the speech recognition makes it a subtitle of the meeting. */
    fun speak(meetingId: String, userId: String, text: String) {
        if (!subtitleOpenedAt.containsKey(meetingId) || subtitleTrialRemaining(meetingId) == 0L) return
        val data = MeetingSubtitleData(subtitleSeq.incrementAndGet(), MeetingSubtitleData.SSDSpeaker(userId), text)
        subtitleListeners[meetingId]?.forEach { it(data) }
    }

    private val reactionListeners = ConcurrentHashMap<String, CopyOnWriteArrayList<(ReactionItem) -> Unit>>()
    private val countdownListeners = ConcurrentHashMap<String, CopyOnWriteArrayList<(InMeetingData.CountDownInfo) -> Unit>>()
    private val whiteboardSeq = AtomicLong()

    /** Who in a meeting hears its reactions, each pushed as it is sent. */
    fun addReactionListener(meetingId: String, listener: (ReactionItem) -> Unit) {
        reactionListeners.getOrPut(meetingId) { CopyOnWriteArrayList() }.add(listener)
    }

    fun removeReactionListener(meetingId: String, listener: (ReactionItem) -> Unit) {
        reactionListeners[meetingId]?.remove(listener)
    }

    /** Who in a meeting hears its countdown pushes. */
    fun addCountdownListener(meetingId: String, listener: (InMeetingData.CountDownInfo) -> Unit) {
        countdownListeners.getOrPut(meetingId) { CopyOnWriteArrayList() }.add(listener)
    }

    fun removeCountdownListener(meetingId: String, listener: (InMeetingData.CountDownInfo) -> Unit) {
        countdownListeners[meetingId]?.remove(listener)
    }

    /** The host stops the meeting's countdown: its close is pushed to everyone in the meeting. */
    fun closeCountdown(meetingId: String) {
        val close = InMeetingData.CountDownInfo().apply { action = InMeetingData.CountDownInfo.Action.CLOSE }
        countdownListeners[meetingId]?.forEach { it(close) }
    }

    /** Opens a new whiteboard in the meeting, shared by the user: its info as the server pushes it. */
    fun startWhiteboard(sharer: ByteviewUser): WhiteboardInfo =
        WhiteboardInfo().apply { whiteboardId = whiteboardSeq.incrementAndGet(); this.sharer = sharer }
    private val pushListeners = ConcurrentHashMap<String, CopyOnWriteArrayList<Pair<String, (Any) -> Unit>>>()
    private val transcribing = ConcurrentHashMap.newKeySet<String>()
    private val living = ConcurrentHashMap.newKeySet<String>()

    /** A user's device in the meeting hears the server's pushes to the meeting and to that user. */
    fun addPushListener(meetingId: String, userId: String, listener: (Any) -> Unit) {
        pushListeners.getOrPut(meetingId) { CopyOnWriteArrayList() }.add(userId to listener)
    }

    fun removePushListener(meetingId: String, listener: (Any) -> Unit) {
        pushListeners[meetingId]?.removeIf { it.second == listener }
    }

    private fun push(meetingId: String, data: Any, toUser: String? = null) =
        pushListeners[meetingId]?.filter { toUser == null || it.first == toUser }?.forEach { it.second(data) }

    /** A message that the server sends to everyone in the meeting, shown as its tips. */
    fun sendTip(meetingId: String, message: String) = push(meetingId, VcMsgInfo(VcMsgInfo.Type.TIPS, message))

    /** Starts or stops the meeting's transcription; its status is pushed to the meeting. */
    fun transcribe(meetingId: String, start: Boolean) {
        if (start) transcribing.add(meetingId) else transcribing.remove(meetingId)
        push(meetingId, InMeetingData.TranscribeStatusData().apply {
            status = if (meetingId in transcribing) InMeetingData.TranscribeStatusData.Status.TRANSCRIBING else InMeetingData.TranscribeStatusData.Status.NONE
        })
    }

    /** Starts or stops the meeting's live stream; its live state is pushed to the meeting. */
    fun live(meetingId: String, start: Boolean) {
        if (start) living.add(meetingId) else living.remove(meetingId)
        push(meetingId, InMeetingData.LiveMeetingData().apply { isLiving = meetingId in living })
    }

    private val breakoutRooms = ConcurrentHashMap<String, List<VCBreakoutRoomInfo>>()
    private val breakoutMembers = ConcurrentHashMap<String, String>()

    /**
     * The host opens breakout rooms and assigns the participants to them in turn: the rooms are
     * pushed to the meeting, and each participant's room to that participant.
     */
    fun openBreakoutRooms(meetingId: String, count: Int, participantIds: List<String>) {
        val rooms = (1..count).map { VCBreakoutRoomInfo("$meetingId/room$it", "Room $it", VCBreakoutRoomInfo.Status.ON_THE_CALL) }
        breakoutRooms[meetingId] = rooms
        push(meetingId, VCManageNotify(VCManageNotify.Action.OPEN, null, rooms))
        participantIds.forEachIndexed { i, userId ->
            breakoutMembers["$meetingId/$userId"] = rooms[i % count].breakoutRoomId
            push(meetingId, VCManageNotify(VCManageNotify.Action.JOIN, rooms[i % count].breakoutRoomId), userId)
        }
    }

    /** The host closes the breakout rooms: everyone is back in the main room. */
    fun closeBreakoutRooms(meetingId: String) {
        breakoutRooms.remove(meetingId)
        breakoutMembers.keys.removeIf { it.startsWith("$meetingId/") }
        push(meetingId, VCManageNotify(VCManageNotify.Action.CLOSE, null))
    }

    /** A user joins one of the meeting's open rooms; the server's answer. */
    fun joinBreakoutRoom(meetingId: String, userId: String, roomId: String): VCManageResult {
        val found = breakoutRooms[meetingId].orEmpty().any { it.breakoutRoomId == roomId }
        if (found) breakoutMembers["$meetingId/$userId"] = roomId
        return VCManageResult(VCManageNotify.Action.JOIN, roomId, found)
    }

    fun leaveBreakoutRoom(meetingId: String, userId: String): VCManageResult {
        breakoutMembers.remove("$meetingId/$userId")
        return VCManageResult(VCManageNotify.Action.LEAVE, null, true)
    }

    /** The meeting AI's summary of what was said so far, as the AI model gives it: its usage and the summary are pushed to the meeting. */
    fun summarize(meetingId: String, summary: String) {
        push(meetingId, AiUsage())
        push(meetingId, MeetingAISummaryData(summary))
    }
}
