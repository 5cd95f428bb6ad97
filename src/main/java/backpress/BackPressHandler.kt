package backpress

/**
 * A part of a screen that may take the back press: true when it did.
 */
fun interface BackPressHandler {
    fun onBackPressed(): Boolean
}
