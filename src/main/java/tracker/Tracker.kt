package tracker

import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/**
 * The calendar's click tracking: an event named by its key, about one calendar. A null key sends
 * nothing.
 */
object Tracker {
    @JvmStatic
    fun track(key: String?, calendarId: String) {
        key ?: return
        Statistics.sendEvent(key, JSONObject().put("calendar_id", calendarId))
    }
}
