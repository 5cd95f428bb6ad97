package mainready

/**
 * Work that waits until the main screen is ready; once it is, new work runs at once.
 */
object MainReadyCallbacks {
    private val pending = mutableListOf<() -> Unit>()
    private var ready = false

    @JvmStatic
    fun register(callback: () -> Unit) {
        val runNow = synchronized(this) {
            if (!ready) pending.add(callback)
            ready
        }
        if (runNow) callback()
    }

    @JvmStatic
    fun dispatchReady() {
        val callbacks = synchronized(this) {
            ready = true
            pending.toList().also { pending.clear() }
        }
        callbacks.forEach { it() }
    }

    @JvmStatic
    fun reset() {
        synchronized(this) { ready = false }
    }
}
