package com.bytedance.ee.bear.browser

import com.bytedance.ee.bear.document.DocumentBridge
import com.bytedance.ee.larkwebview.base.BaseWebView
import com.bytedance.ee.larkwebview.bridge.LarkWebBridge
import jsbridge.JSHandler

/** The docs JS APIs that plugins bind on a web view's bridge. */
class WebViewBridge(val webView: BaseWebView, bridge: LarkWebBridge) {
    private val handlers = DocumentBridge().also { bridge.addHandler(it) }

    fun bind(name: String, handler: JSHandler<*>) {
        handlers.jsHandlers[name] = handler
    }
}
