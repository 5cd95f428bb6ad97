package codelocation

/**
 * Records the code site (module path, class, line) that the next log line comes from.
 */
object ErrorReporter {
    @JvmStatic
    fun logLocation(module: String, className: String, line: String) {
        android.util.Log.v("CodeSite", module + className + ":" + line)
    }
}
