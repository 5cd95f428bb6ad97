package com.ss.android.lark.integrator.ccm.dependency.di

import android.content.Context
import com.ss.android.lark.log.Log
import org.json.JSONObject
import java.util.UUID

/**
 * Writes the docs module's events to the app's log, each with the session that onCreate started and
 * whether the app was in the foreground.
 */
class AppLogDependency {
    var sessionId: String = ""
        private set
    private var foreground = false

    fun onCreate(context: Context?) {
        sessionId = UUID.randomUUID().toString()
    }

    fun onResume(context: Context?) {
        foreground = true
    }

    fun onPause(context: Context?) {
        foreground = false
    }

    fun sendEvent(eventName: String?, params: JSONObject?) {
        Log.i(TAG, "$eventName session=$sessionId foreground=$foreground params=$params")
    }

    companion object {
        private const val TAG = "AppLog"
    }
}
