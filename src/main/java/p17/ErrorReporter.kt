package p17

/**
 * Records the code site (module path, class, line) that the next log line comes from.
 */
object ErrorReporter {
    @JvmStatic
    fun markCallSite(module: String, className: String, line: String) {
        android.util.Log.v("CodeSite", module + className + ":" + line)
    }

    @JvmStatic
    fun record(module: String, className: String, line: String) = markCallSite(module, className, line)

    @JvmStatic
    fun report(module: String, className: String, line: String) = markCallSite(module, className, line)

    @JvmStatic
    fun trace(module: String, className: String, line: String) = markCallSite(module, className, line)
}
