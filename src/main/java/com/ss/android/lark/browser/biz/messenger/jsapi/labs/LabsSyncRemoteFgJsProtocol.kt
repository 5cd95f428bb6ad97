package com.ss.android.lark.browser.biz.messenger.jsapi.labs

import android.content.Context
import app.webbridge.BridgeCallback
import app.webbridge.BridgeHandler
import com.alibaba.fastjson.JSONObject
import com.bytedance.ee.larkwebview.bridge.Status
import com.ss.android.lark.appsetting.api.SettingManager

/**
 * biz.labs.syncFg: the gates that the Labs page has switched on the server (`fgs`, key to value)
 * are taken into the local settings, so the app sees them before its next settings sync.
 */
class LabsSyncRemoteFgJsProtocol : BridgeHandler<JSONObject, Context> {
    override fun isEnabled(): Boolean = true

    override fun handle(data: JSONObject, callback: BridgeCallback, extraStr: String, context: Context) {
        val fgs = data.getJSONObject("fgs")
        if (fgs.isNullOrEmpty()) {
            callback.respond(Status.FAILED, mapOf("errMsg" to "no fgs"))
            return
        }
        SettingManager.getInstance().merge(fgs.mapValues { it.value.toString() })
        callback.respond(Status.SUCCESS, mapOf("synced" to fgs.keys.sorted()))
    }
}
