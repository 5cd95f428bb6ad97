package systembug

/**
 * Guards against system bugs in activity transitions.
 */
object SystemBugGuard {
    /**
     * True: no system bug that breaks transition animations is known on the versions the app
     * runs on.
     */
    @JvmStatic
    fun isTransitionSafe(): Boolean = true
}
