package com.ss.android.lark.browser.biz.messenger.jsapi.labs

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import app.webbridge.BridgeCallback
import app.webbridge.BridgeHandler
import com.alibaba.fastjson.JSONObject
import com.bytedance.ee.larkwebview.bridge.Status
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.saxmsa667.R

/**
 * biz.labs.showRestartAlert: asks whether to restart the app so that changed labs take effect;
 * the answer says whether the user chose to, and then the app starts anew from its main screen.
 */
class LabsRestartAlertJsProtocol : BridgeHandler<JSONObject, Context> {
    override fun isEnabled(): Boolean = true

    override fun handle(data: JSONObject, callback: BridgeCallback, extraStr: String, context: Context) {
        AlertDialog.Builder(context)
            .setMessage(data.getString("message") ?: context.getString(R.string.labs_restart_message))
            .setPositiveButton(R.string.labs_restart) { _, _ ->
                callback.respond(Status.SUCCESS, mapOf("confirmed" to true))
                context.startActivity(Intent(context, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
            .setNegativeButton(R.string.labs_later) { _, _ -> callback.respond(Status.SUCCESS, mapOf("confirmed" to false)) }
            .setOnCancelListener { callback.respond(Status.SUCCESS, mapOf("confirmed" to false)) }
            .show()
    }
}
