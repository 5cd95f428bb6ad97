package watcher

/**
 * Told when the mail data that it watches has changed.
 */
interface LifecycleListener {
    fun onChanged()
}
