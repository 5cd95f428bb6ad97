package vcapi

/**
 * Why one of the video chat module's requests failed.
 */
class MeetingError(val errorCode: Int, val message: String?) {
    override fun toString() = "MeetingError($errorCode, $message)"
}
