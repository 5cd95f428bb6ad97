package meetingstatus

/**
 * Switches the view modes of the in-meeting screen.
 */
interface ViewModeManager {
    fun dismissBottomPanel()
}
