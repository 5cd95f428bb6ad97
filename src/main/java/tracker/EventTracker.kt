/*
 * One shared instance, reached through getInstance, forwards each event name and its parameters
 * unchanged to Statistics.sendEvent.
 */
package tracker

import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/**
 * Sends tracking events through [Statistics].
 */
class EventTracker private constructor() {
    fun sendEvent(event: String, params: JSONObject?) = Statistics.sendEvent(event, params)

    companion object {
        private val INSTANCE = EventTracker()

        @JvmStatic
        fun getInstance(): EventTracker = INSTANCE
    }
}
