package monitor

/** Reports an unexpected state by its place in the code. */
object ErrorMonitor {
    @JvmStatic
    fun report(message: String) {
        android.util.Log.e("ErrorMonitor", message)
    }
}
