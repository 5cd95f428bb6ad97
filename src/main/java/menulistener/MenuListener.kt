package menulistener

/**
 * Hears a message menu show and close.
 */
interface MenuListener {
    fun onMenuShown()

    fun onMenuDismissed()
}
