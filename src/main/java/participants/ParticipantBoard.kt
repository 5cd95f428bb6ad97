package participants

/**
 * The participant list board of a meeting.
 */
interface ParticipantBoard
