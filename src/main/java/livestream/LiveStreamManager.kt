package livestream

/**
 * Live streams of the user's meetings.
 */
interface LiveStreamManager
