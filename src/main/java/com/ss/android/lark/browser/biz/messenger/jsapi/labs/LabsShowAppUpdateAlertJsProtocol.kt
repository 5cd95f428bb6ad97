/*
 * Checks that a download URL was sent, then shows a dialog naming the version; the bridge is
 * answered once, from whichever way the dialog closes.
 */
package com.ss.android.lark.browser.biz.messenger.jsapi.labs

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.webbridge.BridgeCallback
import app.webbridge.BridgeHandler
import com.alibaba.fastjson.JSONObject
import com.bytedance.ee.larkwebview.bridge.Status
import com.ss.android.lark.saxmsa667.R

/**
 * biz.labs.showAppUpdateAlert: tells of the new `version` and offers its download `url`; the
 * answer says whether the user went to it.
 */
class LabsShowAppUpdateAlertJsProtocol : BridgeHandler<JSONObject, Context> {
    override fun isEnabled(): Boolean = true

    override fun handle(data: JSONObject, callback: BridgeCallback, extraStr: String, context: Context) {
        val url = data.getString("url")
        // A null or empty url fails at once and no dialog is shown.
        if (url.isNullOrEmpty()) {
            callback.respond(Status.FAILED, mapOf("errMsg" to "no url"))
            return
        }
        // A missing version is formatted into the message as an empty string.
        AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.labs_update_message, data.getString("version") ?: ""))
            .setPositiveButton(R.string.labs_update) { _, _ ->
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                // The answer is sent after the browser intent has been started.
                callback.respond(Status.SUCCESS, mapOf("confirmed" to true))
            }
            .setNegativeButton(R.string.labs_later) { _, _ -> callback.respond(Status.SUCCESS, mapOf("confirmed" to false)) }
            .setOnCancelListener { callback.respond(Status.SUCCESS, mapOf("confirmed" to false)) }
            .show()
    }
}
