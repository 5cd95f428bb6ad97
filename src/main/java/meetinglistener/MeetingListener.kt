package meetinglistener

/**
 * Hears a meeting as a whole.
 */
interface MeetingListener
