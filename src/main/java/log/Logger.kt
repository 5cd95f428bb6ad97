package log

import com.ss.android.lark.log.Log

/** The read-aloud module's log, into the app's log. */
object Logger {
    @JvmStatic
    fun info(tag: String, msg: String) = Log.i(tag, msg)
}
