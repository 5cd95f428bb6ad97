package state

/**
 * The whiteboard's loading state; its listeners hear each change.
 */
interface StateManager {
    fun interface StateListener {
        fun onStateChanged(ready: Boolean)
    }
}
