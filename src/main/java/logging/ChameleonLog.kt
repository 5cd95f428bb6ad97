package logging

/**
 * The Chameleon web container's log.
 */
object ChameleonLog {
    @JvmStatic
    fun log(tag: String, message: String) {
        android.util.Log.i("Chameleon", "$tag: $message")
    }
}
