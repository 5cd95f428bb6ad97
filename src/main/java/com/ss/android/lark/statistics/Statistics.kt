package com.ss.android.lark.statistics

import org.json.JSONObject

/**
 * The app's event tracking: each event goes to the app log under the tag "Statistics", which
 * stands where the analytics upload would be.
 */
object Statistics {
    @JvmStatic
    @JvmOverloads
    fun sendEvent(event: String, params: JSONObject? = null) {
        android.util.Log.i("Statistics", if (params == null) event else "$event $params")
    }
}
