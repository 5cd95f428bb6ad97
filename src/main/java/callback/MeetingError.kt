package callback

/**
 * Why a meeting request failed.
 */
class MeetingError(private val code: Int, private val message: String?) {
    fun getErrorCode(): Int = code

    fun getErrorMessage(): String? = message
}
