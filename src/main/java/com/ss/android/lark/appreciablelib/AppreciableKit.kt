package com.ss.android.lark.appreciablelib

import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Tracks how long the user waits for what the app loads: start gives a key, end reports the time
 * since then (or timeCost a time measured elsewhere) as an "appreciable_loading" event; errors go out
 * as "appreciable_error" events.
 */
class AppreciableKit private constructor() {
    private class Trace(val biz: Biz, val scene: Scene, val event: Event, val page: String?, val start: Long)

    private val traces = ConcurrentHashMap<String, Trace>()

    @JvmOverloads
    fun start(
        biz: Biz, scene: Scene, event: Event, page: String?, isNeedNet: Boolean,
        category: Map<String, Any?>? = null, metric: Map<String, Any?>? = null, extra: Map<String, Any?>? = null, params: Map<String, Any?>? = null,
    ): String = UUID.randomUUID().toString().also { traces[it] = Trace(biz, scene, event, page, System.currentTimeMillis()) }

    /** Reports the time since the key's start; a key that was never started, or already ended, reports nothing. */
    fun end(key: String?, latencyDetail: Map<*, *>?, metric: Map<String, Any?>?, category: Map<String, Any?>?, extra: Map<String, Any?>?) {
        val trace = traces[key ?: return] ?: return
        timeCost(key, System.currentTimeMillis() - trace.start, latencyDetail, metric, category, extra)
    }

    /** Reports [cost] for the key's trace (-1 when not measured) and ends it. */
    fun timeCost(key: String?, cost: Long, latencyDetail: Map<*, *>?, metric: Map<String, Any?>?, category: Map<String, Any?>?, extra: Map<String, Any?>?) {
        val trace = traces.remove(key ?: return) ?: return
        Statistics.sendEvent("appreciable_loading", json(trace.biz, trace.scene, trace.event, trace.page).put("cost", cost)
            .put("latency_detail", JSONObject(latencyDetail.orEmpty())))
    }

    fun error(params: ErrorParams) {
        Statistics.sendEvent("appreciable_error", json(params.biz, params.scene, params.event, params.page)
            .put("error_type", params.errorType.name).put("error_level", params.errorLevel.name)
            .put("error_code", params.errorCode).put("error_message", params.errorMessage))
    }

    private fun json(biz: Biz, scene: Scene, event: Event, page: String?) =
        JSONObject().put("biz", biz.name).put("scene", scene.name).put("event", event.name).put("page", page)

    companion object {
        @JvmStatic
        val instance = AppreciableKit()
    }
}
