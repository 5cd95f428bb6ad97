package meetingcore

/**
 * The user-scoped context that a meeting's requests run in.
 */
interface UserComponentContext {
    /** Whom the meeting's requests are sent for: the signed-in user's id. */
    fun getRequestContext(): String?
}
