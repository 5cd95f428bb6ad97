/*
 * Answers with a map from each requested key to its feature gate's local value, read from the
 * feature gating service.
 */
package com.ss.android.lark.browser.biz.messenger.jsapi.labs

import android.content.Context
import app.webbridge.BridgeCallback
import app.webbridge.BridgeHandler
import com.alibaba.fastjson.JSONObject
import com.bytedance.ee.larkwebview.bridge.Status
import com.ss.android.lark.featuregating.FeatureGatingModule

/**
 * biz.labs.getLocalFg: the local values of the feature gates that `keys` names.
 */
class LabsFetchLocalFgJsProtocol : BridgeHandler<JSONObject, Context> {
    override fun isEnabled(): Boolean = true

    override fun handle(data: JSONObject, callback: BridgeCallback, extraStr: String, context: Context) {
        val gates = FeatureGatingModule.getFeatureGatingService()
        // Each element is taken in string form; a missing `keys` array gives an empty list, so the
        // answer is an empty map.
        val keys = data.getJSONArray("keys")?.map { it.toString() }.orEmpty()
        // Repeated keys collapse into one entry of the map.
        callback.respond(Status.SUCCESS, keys.associateWith { gates.isEnable(it) })
    }
}
