/*
 * Configures a web view at construction from an app config: its web settings, content debugging
 * when in debug mode, and a JS bridge exposed to pages under the bridge's name. Its client hands
 * every resource request to the optional interceptor and reports each finished page to the
 * optional tracker.
 */
package com.bytedance.ee.larkwebview.base

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.webview.config.AppConfig2
import com.bytedance.ee.larkwebview.bridge.LarkWebBridge
import webview.hooks.EventTracker
import webview.hooks.WebResourceInterceptor

/**
 * The app's web view: the web settings of [AppConfig2], the JS bridge, and the hooks that serve a
 * page's resources and track its loads.
 */
open class BaseWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    val bridge = LarkWebBridge(this)
    var resourceInterceptor: WebResourceInterceptor? = null
    var eventTracker: EventTracker? = null

    init {
        val config = AppConfig2.create(context)
        config.webSettingConfig.applyTo(this)
        setWebContentsDebuggingEnabled(config.debugConfig.isDebugMode)
        addJavascriptInterface(bridge, LarkWebBridge.NAME)
        webViewClient = object : WebViewClient() {
            // With no interceptor, or when the interceptor returns null, this returns null and the
            // web view loads the resource itself.
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
                resourceInterceptor?.intercept(view, request.url.toString())

            override fun onPageFinished(view: WebView, url: String) {
                eventTracker?.trackEvent("web_page_finished", mapOf("url" to url))
            }
        }
    }
}
