package logpath

import android.content.Context
import java.io.File

/**
 * Where the RTC engine writes its logs: a folder of the app's files.
 */
object RtcLogPath {
    @JvmStatic
    fun get(context: Context): String = File(context.filesDir, "rtc_log").absolutePath
}
