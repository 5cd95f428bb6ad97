package vcserver

import java.util.concurrent.ConcurrentHashMap

/**
 * Stands in for the meeting server's participant-settings endpoint (no such server can be had): it
 * keeps each participant's audio mode (1 internet, 2 phone by "call me", 3 none) and answers a
 * change as the server's push would: a phone call that it places is on the call at once, a cancel
 * ends the call and keeps the mode.
 */
object MeetingServer {
    class AudioChange(val audioMode: Int, val hasChanged: Boolean, val onTheCall: Boolean)

    private val modes = ConcurrentHashMap<String, Int>()

    fun changeAudioMode(meetingId: String, userId: String, requestedMode: Int?, reason: Int?): AudioChange {
        val key = "$meetingId/$userId"
        val current = modes[key] ?: 1
        if (reason == 1) return AudioChange(current, false, false)
        val mode = requestedMode ?: current
        modes[key] = mode
        return AudioChange(mode, mode != current, mode == 2)
    }
}
