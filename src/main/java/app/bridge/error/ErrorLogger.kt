package app.bridge.error

/**
 * Logs a bridge method's error.
 */
object ErrorLogger {
    fun log(message: String) {
        android.util.Log.e("XBridge", message)
    }
}
