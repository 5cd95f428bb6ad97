package com.ss.android.vc.statistics.event2

import applog.AppLogService
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import org.json.JSONObject

/**
 * Reports how long reading the key account's media settings took, to the app's event log.
 */
object GalleryRouter {
    @JvmStatic
    fun reportKaMediaCost(traceId: String, costMs: Long) {
        ClaymoreServiceLoader.loadFirstOrNull(AppLogService::class.java)
            ?.sendEvent("vc_ka_media_cost", JSONObject().put("trace_id", traceId).put("cost", costMs))
    }
}
