/*
 * Exposes app-log event sending, session id lookup and lifecycle callbacks through AppLogService
 * by forwarding each call unchanged to one AppLogDependency created with this object.
 */
package com.ss.android.lark.integrator.ccm.dependency.di

import android.content.Context
import com.bytedance.i18n.claymore.ClaymoreImpl
import org.json.JSONObject
import applog.AppLogService

@ClaymoreImpl(AppLogService::class)
class ClaymoreAppLogImpl : AppLogService {

    private val appLogDependency = AppLogDependency()

    /**
     * Null event names or params pass through unchecked, so AppLogDependency decides how they are
     * handled.
     */
    override fun sendEvent(eventName: String?, paramsJSONObject: JSONObject?) {
        appLogDependency.sendEvent(eventName, paramsJSONObject)
    }

    override fun getSessionId(): String {
        return appLogDependency.sessionId
    }

    override fun onCreate(context: Context?) {
        appLogDependency.onCreate(context)
    }

    override fun onPause(context: Context?) {
        appLogDependency.onPause(context)
    }

    override fun onResume(context: Context?) {
        appLogDependency.onResume(context)
    }

}
