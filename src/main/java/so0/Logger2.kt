/*
 * Writes each message to android.util.Log at the matching level and logs a null message as an
 * empty string; warn and error attach a throwable when one is given.
 */
package so0

/**
 * The docs module's log.
 */
object Logger2 {
    @JvmStatic
    fun info(tag: String, msg: String?) {
        android.util.Log.i(tag, msg.orEmpty())
    }

    @JvmStatic
    fun debug(tag: String, msg: String?) {
        android.util.Log.d(tag, msg.orEmpty())
    }

    @JvmStatic
    @JvmOverloads
    fun warn(tag: String, msg: String?, tr: Throwable? = null) {
        android.util.Log.w(tag, msg.orEmpty(), tr)
    }

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, msg: String?, tr: Throwable? = null) {
        android.util.Log.e(tag, msg.orEmpty(), tr)
    }
}
