package tracing

/**
 * Records the code site (module path, class, line) that the next log line comes from.
 */
object ErrorReporter {
    @JvmStatic
    fun markLogSite(module: String, className: String, line: String) {
        android.util.Log.v("CodeSite", module + className + ":" + line)
    }

    @JvmStatic
    fun record(module: String, className: String, line: String) = markLogSite(module, className, line)

    @JvmStatic
    fun report(module: String, className: String, line: String) = markLogSite(module, className, line)

    @JvmStatic
    fun reportLogSite(module: String, className: String, line: String) = markLogSite(module, className, line)

    @JvmStatic
    fun logLocation(module: String, className: String, line: String) = markLogSite(module, className, line)
}
