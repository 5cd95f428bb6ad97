package panelhost

import panelfragment.PanelDialogFragment

/**
 * Makes the fragment that a panel shows.
 */
interface PanelFactory {
    fun createFragment(): PanelDialogFragment
}

/**
 * Hears the back key on a panel; true when it took the key.
 */
fun interface BackPressListener {
    fun onBackPressed(): Boolean
}
