package app.bridge.logger

import android.util.Log

/**
 * Writes the lines that pages log through the bridge into the app's log.
 */
object LogBridge {
    val logger = Logger()

    class Logger {
        /**
         * The level is one of verbose, debug, info, warn and error; any other is illegal.
         */
        fun log(message: String?, tag: String?, level: String?, file: String, func: String, line: Int) {
            val priority = when (level?.lowercase()) {
                "verbose" -> Log.VERBOSE
                "debug" -> Log.DEBUG
                "info" -> Log.INFO
                "warn" -> Log.WARN
                "error" -> Log.ERROR
                else -> throw IllegalArgumentException("illegal log level $level")
            }
            val position = if (file.isEmpty()) "" else " ($file:$line $func)"
            Log.println(priority, tag ?: "", (message ?: "") + position)
        }
    }
}
