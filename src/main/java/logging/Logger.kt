package logging

import com.ss.android.lark.log.Log

/** The docs modules' log, into the app's log. */
object Logger {
    @JvmStatic
    fun log(tag: String, msg: String) = Log.i(tag, msg)

    @JvmStatic
    fun info(tag: String, msg: String) = Log.i(tag, msg)
}
