package logging

import com.ss.android.lark.log.Log

/** The docs module's log, into the app's log. */
object Logger2 {
    @JvmStatic
    fun info(tag: String, msg: String) = Log.i(tag, msg)

    @JvmStatic
    fun log(tag: String, msg: String) = Log.i(tag, msg)

    @JvmStatic
    fun warn(tag: String, msg: String) = Log.w(tag, msg)
}
