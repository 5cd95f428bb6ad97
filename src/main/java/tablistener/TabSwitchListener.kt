package tablistener

/**
 * Hears the main screen switch to a tab.
 */
interface TabSwitchListener {
    fun onTabSwitched(tabKey: String)
}
