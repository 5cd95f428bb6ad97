package so0

/**
 * The docs module's log.
 */
object Logger2 {
    @JvmStatic
    fun info(tag: String, msg: String?) {
        android.util.Log.i(tag, msg.orEmpty())
    }
}
