package debugging

/**
 * Logs a debug event with an optional detail.
 */
object DebugLogger {
    @JvmStatic
    fun log(event: String, detail: Any?) {
        android.util.Log.d("DebugLogger", if (detail == null) event else "$event: $detail")
    }
}
