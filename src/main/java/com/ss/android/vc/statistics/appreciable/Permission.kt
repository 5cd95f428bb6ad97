package com.ss.android.vc.statistics.appreciable

import applog.AppLogService
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import org.json.JSONObject

/**
 * Reports the waits that the user feels around the RTC engine to the app's event log.
 */
object Permission {
    @JvmStatic
    fun reportInitCost(costMs: Long, sdkVersion: String?) {
        ClaymoreServiceLoader.loadFirstOrNull(AppLogService::class.java)
            ?.sendEvent("vc_rtc_init_cost", JSONObject().put("cost", costMs).put("sdk_version", sdkVersion.orEmpty()))
    }
}
