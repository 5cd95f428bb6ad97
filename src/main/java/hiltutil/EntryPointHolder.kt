package hiltutil

/**
 * Finds the entry point of an activity or fragment that injects itself: the screen is its own
 * holder, and hands out its component.
 */
object EntryPointHolder {
    @JvmStatic
    fun get(owner: Any): Any = owner
}
