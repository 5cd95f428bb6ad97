package report

/**
 * Records the code site (module path, class, line) that the next log line comes from.
 */
object ErrorReporter {
    @JvmStatic
    fun markLocation(module: String, className: String, line: String) {
        android.util.Log.v("CodeSite", module + className + ":" + line)
    }

    @JvmStatic
    fun recordLocation(module: String, className: String, line: String) = markLocation(module, className, line)

    @JvmStatic
    fun report(module: String, className: String, line: String) = markLocation(module, className, line)
}
