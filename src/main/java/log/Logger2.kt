package log

import com.ss.android.lark.log.Log

/** The bitable module's log, into the app's log. */
object Logger2 {
    @JvmStatic
    fun info(tag: String, msg: String) = Log.i(tag, msg)

    @JvmStatic
    fun error(tag: String, msg: String, e: Throwable?) = Log.e(tag, msg, e)
}
