package participant

/**
 * Hears what became of a request about a participant shown in a menu: done or not.
 */
interface ParticipantListener {
    fun onResult(result: Boolean)
}
