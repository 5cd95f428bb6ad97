package meetingcore

/**
 * The user-scoped context that a meeting's requests run in.
 */
interface UserComponentContext
