package jsbridge

/**
 * Takes a bridge call's answer back to the page.
 */
fun interface ResultCallback {
    fun onResult(result: Any?)
}
