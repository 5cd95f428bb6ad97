package participant

/**
 * Hears what the user does with a participant shown in a menu.
 */
interface ParticipantListener
