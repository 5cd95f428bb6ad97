package action

/**
 * A view that shows errors with an action the user can take on them.
 */
interface ActionHost {
    /** Runs the action that an error offers. */
    fun interface ActionListener {
        fun onAction()
    }
}
