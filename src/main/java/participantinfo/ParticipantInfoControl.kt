package participantinfo

/**
 * The participant-info panel of the meeting screen, as other modules ask whether it shows.
 */
interface ParticipantInfoControl {
    fun isShowing(): Boolean
}
