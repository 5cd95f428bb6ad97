package callback

/**
 * The answer to one meeting request: its data, or the error that ended it.
 */
interface HandsUpCallback<T> {
    fun onSuccess(data: T?)

    fun onError(error: MeetingError)
}
