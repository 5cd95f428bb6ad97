package monitor

/**
 * Logs a debug message, with the error that came with it.
 */
object DebugLogger {
    @JvmStatic
    fun log(message: String, error: Throwable?) {
        android.util.Log.d("DebugLogger", message, error)
    }
}
