package mp0

/**
 * Reports an error that was caught, under the tag of the place that caught it.
 */
object ErrorReporter {
    @JvmStatic
    fun report(tag: String, error: Throwable) {
        android.util.Log.e(tag, error.message, error)
    }
}
