package vclog

import com.ss.android.lark.log.Log

/**
 * The meeting modules' log, into the app's log: the tag, the method and the message.
 */
object VcLogger {
    @JvmStatic
    fun info(tag: String, method: String, msg: String) = Log.i(tag, "$method $msg")
}
