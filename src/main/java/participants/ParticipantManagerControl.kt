package participants

/**
 * The participant manager's entry on the meeting screen.
 */
interface ParticipantManagerControl {
    fun setEntryVisible(visible: Boolean)
}
