package tracker

import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/**
 * Builds one tracking event, its click value and its parameters, and sends it through [Statistics].
 */
class EventBuilder(private val eventName: String) {
    private val params = JSONObject()

    fun setClick(click: String): EventBuilder = putParam("click", click)

    fun putParam(key: String, value: Any?): EventBuilder = apply { params.put(key, value) }

    fun send() = Statistics.sendEvent(eventName, params)
}
