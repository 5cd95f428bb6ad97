package g60

/** Takes a data call's result, as JSON text, back to the page. */
fun interface ResultCallback {
    fun onResult(result: String)
}
