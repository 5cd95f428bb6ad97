package com.ss.android.lark.calendar.impl.framework.hitpoint.performance

import android.os.SystemClock
import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/**
 * Times the calendar's steps: [start] opens a span under its key, [end] sends how long it took
 * with the parameters put in meanwhile. Ending a span that was not started sends nothing.
 */
object PerformanceTracker {
    private class Span(val startMillis: Long, val params: JSONObject = JSONObject())

    private val spans = HashMap<String, Span>()

    @JvmStatic
    @Synchronized
    fun start(key: String) {
        spans[key] = Span(SystemClock.elapsedRealtime())
    }

    @JvmStatic
    @Synchronized
    fun putParam(key: String, name: String, value: Any?) {
        spans[key]?.params?.put(name, value)
    }

    @JvmStatic
    @Synchronized
    fun end(key: String) {
        val span = spans.remove(key) ?: return
        Statistics.sendEvent("cal_performance", span.params.put("key", key).put("cost", SystemClock.elapsedRealtime() - span.startMillis))
    }
}
