package vcapi

/**
 * The answer to one of the video chat module's requests: its data, or the error that ended it.
 */
interface HandsUpCallback<T> {
    fun onSuccess(data: T?)

    fun onError(error: MeetingError?) {}
}
