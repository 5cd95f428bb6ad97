package participant

/**
 * The participant counts of the meeting.
 */
interface ParticipantInfoControl {
    fun getParticipantCount(): Int

    fun getParticipantTotal(): Int
}
