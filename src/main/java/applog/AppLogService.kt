package applog

import android.content.Context
import org.json.JSONObject

/**
 * The docs module's event log: events with their parameters, in one session that starts with the app.
 */
interface AppLogService {
    fun sendEvent(eventName: String?, paramsJSONObject: JSONObject?)

    fun getSessionId(): String

    fun onCreate(context: Context?)

    fun onPause(context: Context?)

    fun onResume(context: Context?)
}
