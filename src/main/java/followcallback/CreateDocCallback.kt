package followcallback

/**
 * Hears the url of the document created to share, or null when creating it failed.
 */
fun interface CreateDocCallback {
    fun onCreated(url: String?)
}
