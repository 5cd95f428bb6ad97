package com.bytedance.ee.bear.bitable.statistic

import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/** Sends the bitable module's trace events through [Statistics]. */
class StatisticLogger {
    fun log(event: String, params: Map<String, Any?>) = Statistics.sendEvent(event, JSONObject(params))
}
