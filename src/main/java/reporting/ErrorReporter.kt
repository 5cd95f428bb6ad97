package reporting

/**
 * Records the code site (module path, class, line) that the next log line comes from.
 */
object ErrorReporter {
    @JvmStatic
    fun d(module: String, className: String, line: String) {
        android.util.Log.v("CodeSite", module + className + ":" + line)
    }

    @JvmStatic
    fun report(module: String, className: String, line: String) = d(module, className, line)

    @JvmStatic
    fun setLogLocation(module: String, className: String, line: String) = d(module, className, line)
}
