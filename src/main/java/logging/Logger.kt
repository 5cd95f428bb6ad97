package logging

import com.ss.android.lark.log.Log

/** The bitable module's log, into the app's log. */
object Logger {
    @JvmStatic
    fun log(tag: String, msg: String) = Log.i(tag, msg)
}
