package session

/**
 * The session a passport change came from.
 */
class ControlEventHolder(private val session: SessionHolder?) {
    fun getSession(): SessionHolder? = session
}
