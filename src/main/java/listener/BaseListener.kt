package listener

/**
 * A module's listener of the meeting.
 */
interface BaseListener
