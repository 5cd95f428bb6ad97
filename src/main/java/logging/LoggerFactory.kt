package logging

/**
 * Hands out the log for a tag: the one log, in which each line names its tag.
 */
object LoggerFactory {
    @JvmStatic
    fun getLogger(tag: String): Logger = Logger
}
