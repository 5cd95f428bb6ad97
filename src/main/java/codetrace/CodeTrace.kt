package codetrace

/**
 * Records the code site (module path, class, line) that the next log line comes from.
 */
object CodeTrace {
    @JvmStatic
    fun mark(module: String, className: String, line: String) = ErrorReporter.trace(module, className, line)
}
