package com.bytedance.ee.bear.contract

import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The docs module's event tracking: each event goes out through [Statistics] with the common
 * parameters that [track] set, under the event's own.
 */
class EventTracker {
    private val common = ConcurrentHashMap<String, MutableMap<String, Any>>()

    /** Sets (or with a null value drops) a parameter of a group that every later event carries. */
    fun track(group: String, key: String, value: Any?) {
        val params = common.getOrPut(group) { ConcurrentHashMap() }
        if (value == null) params.remove(key) else params[key] = value
    }

    fun trackEvent(event: String, params: Map<String, Any>) {
        val json = JSONObject()
        common.values.forEach { group -> group.forEach { (k, v) -> json.put(k, v) } }
        params.forEach { (k, v) -> json.put(k, v) }
        Statistics.sendEvent(event, json)
    }
}
