package logging

import com.ss.android.lark.log.Log
import reporting.Reporter

/** Logs a function's run on a screen, and hands it to the reporter that is set. */
object ReportLogger {
    @Volatile
    private var reporter: Reporter? = null

    @JvmStatic
    fun setReporter(reporter: Reporter?) {
        this.reporter = reporter
    }

    @JvmStatic
    fun logInfo(funcName: String, activityName: String, tag: String) {
        Log.i(tag, "$activityName#$funcName")
        reporter?.report("info", funcName, activityName, tag)
    }

    @JvmStatic
    fun logError(funcName: String, activityName: String, tag: String) {
        Log.e(tag, "$activityName#$funcName")
        reporter?.report("error", funcName, activityName, tag)
    }
}
