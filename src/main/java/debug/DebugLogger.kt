package debug

import android.util.Log

/**
 * Logs a view operation for the thread detector.
 */
object DebugLogger {
    @JvmStatic
    fun log(event: String, extra: Any?) {
        Log.d("DebugLogger", event + " on " + Thread.currentThread().name + (if (extra == null) "" else " $extra"))
    }
}
