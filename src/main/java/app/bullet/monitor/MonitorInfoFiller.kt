/*
 * Merges monitor-context data into two JSON objects on info; when either getter returns null, a
 * new JSONObject is set first, so putAll always has a target.
 */
package app.bullet.monitor

import com.bytedance.ies.bullet.core.l_2
import com.bytedance.ies.bullet.service.base.e1_2
import org.json.JSONObject

object MonitorInfoFiller {
    fun fillMonitorInfo(info: e1_2, monitorContext: l_2) {
        if (info.b() == null) {
            info.o(JSONObject())
        }
        info.b()?.let { json.JsonUtils.putAll(it, monitorContext.b()) }

        if (info.g() == null) {
            info.s(JSONObject())
        }
        info.g()?.let { json.JsonUtils.putAll(it, monitorContext.i()) }
    }
}
