package interpreter

import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.Participant

/**
 * Checks on the meeting's interpreters.
 */
object InterpreterChecker {
    /** The user is one of the participants (by user id). */
    @JvmStatic
    fun isParticipantInMeeting(user: ByteviewUser?, participantMap: Map<String, Participant>?): Boolean =
        user != null && participantMap?.values?.any { it.user == user } == true
}
