package meetingstate

/**
 * The interpreters of a meeting; its listeners hear their video change.
 */
interface InterpreterRegistry {
    interface Listener

    fun addVideoListener(listener: Listener)

    fun removeVideoListener(listener: Listener)
}
