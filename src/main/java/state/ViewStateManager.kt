package state

/**
 * The whiteboard view's state; its listeners hear it laid out again.
 */
interface ViewStateManager {
    fun interface ViewListener {
        fun onViewChanged()
    }
}
