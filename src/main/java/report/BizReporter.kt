package report

import com.ss.android.lark.log.Log

/** The business context (the table and view open) that later reports are read with. */
object BizReporter {
    @Volatile
    var context: Map<String, String?> = emptyMap()
        private set

    @JvmStatic
    fun report(params: Map<String, String?>) {
        context = params
        Log.i("BizReporter", params.toString())
    }
}
