package logtrace

/**
 * Records the code site (module path, class, line) that the next log line comes from.
 */
object LogTrace {
    @JvmStatic
    fun record(module: String, className: String, line: String) {
        android.util.Log.v("CodeSite", module + className + ":" + line)
    }

    @JvmStatic
    fun mark(module: String, className: String, line: String) = record(module, className, line)
}
