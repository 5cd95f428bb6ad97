package viewbase

/**
 * A share view shown over the meeting: it follows the window as it floats or fills the body, and
 * the screen's orientation.
 */
interface ShareViewBase {
    fun switchToFloatMode()

    fun switchToBodyMode()

    fun onOrientationChanged(isLandscape: Boolean)
}
