package com.bytedance.ee.bear.browser

import jsbridge.JSHandler

/** The plugin host of a bare web view: its plugins bind their JS APIs on the web view's bridge. */
class WebViewPluginHost(val bridge: WebViewBridge) : WebHost {
    override fun bindJSHandler(name: String, handler: JSHandler<*>) = bridge.bind(name, handler)
}
