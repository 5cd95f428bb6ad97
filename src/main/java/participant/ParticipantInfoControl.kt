package participant

/**
 * The participant counts of the meeting.
 */
interface ParticipantInfoControl
