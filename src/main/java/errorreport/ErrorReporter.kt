package errorreport

/**
 * Records the code site (module path, class, line) that the next log line comes from.
 */
object ErrorReporter {
    @JvmStatic
    fun markLocation(module: String, className: String, line: String) {
        android.util.Log.v("CodeSite", module + className + ":" + line)
    }

    @JvmStatic
    fun report(module: String, className: String, line: String) = markLocation(module, className, line)

    /** Logs an exception that was caught and handled. */
    @JvmStatic
    fun report(e: Throwable) {
        android.util.Log.w("ErrorReporter", "handled exception", e)
    }
}
