package fz6

import az6.Logger

/**
 * Makes the follow models' loggers.
 */
object LoggerFactory {
    @JvmStatic
    fun getLogger(tag: String) = Logger(tag)
}
