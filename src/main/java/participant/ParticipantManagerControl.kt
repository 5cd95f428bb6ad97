package participant

/**
 * The participant list panel.
 */
interface ParticipantManagerControl {
    fun showParticipantPanel(isFromParticipantManager: Boolean)
}
