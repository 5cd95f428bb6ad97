package trace

/**
 * Records the code site (module path, class, line) that the next log line comes from.
 */
object CodeTracer {
    @JvmStatic
    fun mark(module: String, className: String, line: String) {
        android.util.Log.v("CodeSite", "$module$className:$line")
    }
}
