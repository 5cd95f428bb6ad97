package meetingerror

/**
 * Why a meeting-tab request failed: the error code and message that the core gave.
 */
class MeetingError(val code: Int, val message: String?) {
    companion object {
        const val NOT_FOUND = 404
    }
}
