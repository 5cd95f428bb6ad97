package followcallback

/**
 * Hears whether opening a followed link worked.
 */
interface ControlEventHolder {
    fun onResult(success: Boolean)
}
