/*
 * Picks one URL from `urls` by `index` and hands it to any activity that views images, answering
 * with failure when the index is out of range or no viewer exists.
 */
package com.ss.android.lark.browser.biz.messenger.jsapi.labs

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.webbridge.BridgeCallback
import app.webbridge.BridgeHandler
import com.alibaba.fastjson.JSONObject
import com.bytedance.ee.larkwebview.bridge.Status

/**
 * biz.labs.imagePreview: shows the image at `index` of `urls` in an image viewer.
 */
class LabsImagePreviewJsProtocol : BridgeHandler<JSONObject, Context> {
    override fun isEnabled(): Boolean = true

    override fun handle(data: JSONObject, callback: BridgeCallback, extraStr: String, context: Context) {
        val urls = data.getJSONArray("urls")?.map { it.toString() }.orEmpty()
        // A missing index reads as 0, so for three URLs and no index the first one shows; a
        // negative index or one of 3 or more gives null.
        val url = urls.getOrNull(data.getIntValue("index"))
        if (url == null) {
            callback.respond(Status.FAILED, mapOf("errMsg" to "no image at the index"))
            return
        }
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "image/*"))
            callback.respond(Status.SUCCESS, null)
        } catch (e: ActivityNotFoundException) {
            callback.respond(Status.FAILED, mapOf("errMsg" to "no image viewer"))
        }
    }
}
