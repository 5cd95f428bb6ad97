/*
 * Receives page calls on the JavaScript thread, parses them and lets the parser veto each one
 * before dispatch. Dispatch runs either directly or posted to the main thread, as the parser
 * decides. It offers the message to the handlers in registration order until one accepts it, and
 * otherwise answers with a failure. Answers are formatted into a JS call of the callback function
 * and evaluated on the main thread.
 */
package com.bytedance.ee.larkwebview.bridge

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.webbridge.BridgeCallback
import app.webbridge.BridgeHandler2
import app.webbridge.BridgeInfoPrinter
import app.webbridge.DefaultBridgeHandler
import app.webbridge.JsonParamFormatter
import app.webbridge.ResponseJsData
import com.ss.android.lark.log.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The JS bridge of a web view. A page calls `window.LarkWebBridge.invoke(json)` with
 * `{"apiName", "data", "callbackId"}`; the first registered handler that takes the message answers,
 * and the answer goes back to the page as a call of [CALLBACK] with `{status, callbackId, data}`.
 */
class LarkWebBridge(private val webView: WebView, private val parser: DefaultBridgeHandler = DefaultBridgeHandler()) {
    /**
     * Copy-on-write, so a handler can be added while a dispatch on another thread iterates the
     * list.
     */
    private val handlers = CopyOnWriteArrayList<BridgeHandler2>()
    private val main = Handler(Looper.getMainLooper())
    private val printer = BridgeInfoPrinter()

    fun addHandler(handler: BridgeHandler2) {
        handlers.add(handler)
    }

    @JavascriptInterface
    fun invoke(data: String) {
        // A message that throws while parsing is logged and dropped, and one that parses to null
        // is dropped silently. Neither gets an answer.
        val msg = try {
            parser.parseMessage(data)
        } catch (e: RuntimeException) {
            Log.e(TAG, "bad bridge message", e)
            null
        } ?: return
        if (!parser.shouldIntercept(webView, msg)) return
        if (parser.isAsync()) dispatch(msg) else main.post { dispatch(msg) }
    }

    private fun dispatch(msg: Message) {
        val callback = object : BridgeCallback {
            override fun respond(status: Status, param: Any?) = respond(msg, status, param)
        }
        if (handlers.none { it.handle(msg, callback) }) {
            callback.respond(Status.FAILED, mapOf("errMsg" to "no handler for ${msg.apiName}"))
        }
    }

    private fun respond(msg: Message, status: Status, param: Any?) {
        // Without a callback id there is nowhere to route the answer, so it is dropped.
        val callbackId = msg.callbackId ?: return
        val extraStr = msg.extraStr ?: ""
        // When the parser returns null, a plain response is built from the same fields.
        val response = parser.createResponse(status, callbackId, param, extraStr) ?: ResponseJsData(status, callbackId, param, extraStr)
        val js = JsonParamFormatter.formatCall(CALLBACK, response)
        printer.printLengthInfo(hashMapOf("status" to status, "callbackId" to callbackId, "data" to param), js)
        main.post { webView.evaluateJavascript(js, null) }
    }

    companion object {
        private const val TAG = "LarkWebBridge"
        const val NAME = "LarkWebBridge"
        const val CALLBACK = "window.onLarkBridgeResponse"
    }
}
