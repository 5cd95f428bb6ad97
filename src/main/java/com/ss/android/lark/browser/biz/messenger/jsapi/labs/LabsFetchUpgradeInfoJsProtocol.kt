/*
 * Reads the app's own package info and answers with its version name and code; the request data is
 * not read.
 */
package com.ss.android.lark.browser.biz.messenger.jsapi.labs

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import app.webbridge.BridgeCallback
import app.webbridge.BridgeHandler
import com.alibaba.fastjson.JSONObject
import com.bytedance.ee.larkwebview.bridge.Status

/**
 * biz.labs.getAppUpdateInfo: the installed app's version.
 */
class LabsFetchUpgradeInfoJsProtocol : BridgeHandler<JSONObject, Context> {
    override fun isEnabled(): Boolean = true

    override fun handle(data: JSONObject, callback: BridgeCallback, extraStr: String, context: Context) {
        // Flags 0 ask for no extra sections of the package info, only its basic fields such as the
        // version.
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // PackageInfoCompat gives the version code as a long on every API level.
        callback.respond(Status.SUCCESS, mapOf("versionName" to info.versionName, "versionCode" to PackageInfoCompat.getLongVersionCode(info)))
    }
}
