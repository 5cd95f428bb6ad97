/*
 * A WebView client for the mail inline AI web view, built on CalcScrollPosConf. Its host adapter
 * exposes the given LarkWebView, that view's context and a ServiceManager. The client tags itself
 * with the MAIL business type and forwards tracking events to the host metrics dependency as JSON.
 * It reports and logs render process crashes, and it lets ComposeWebView answer resource requests
 * before default loading.
 */
package com.ss.android.lark.mail.impl.compose.inlineai

import android.content.Context
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.bytedance.ee.bear.middleground.docsdk.BusinessType
import com.bytedance.ee.bear.middleground.docsdk.CalcScrollPosConf
import com.bytedance.ee.larkwebview.base.LarkWebView
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.impl.Host
import com.ss.android.lark.mail.impl.mailtoolbar.ComposeWebView
import org.json.JSONException
import org.json.JSONObject
import report.ErrorReporter
import service.ServiceManager
import webhost.IconAdapterHost

/**
 * The anonymous host captures the constructor's webView, so getWebView and getWebViewContext refer
 * to that one instance.
 */
class InlineAIWebClient(webView: LarkWebView) : CalcScrollPosConf(object : IconAdapterHost{

    override fun getServiceManager(): ServiceManager {
        // A new ServiceManager is built on each call; none is kept between calls.
        return ServiceManager()
    }

    override fun getWebView(): LarkWebView {
        return webView
    }

    override fun getWebViewContext(): Context {
        return webView.webViewContext
    }

}) {


    override fun getBusinessType(): BusinessType {
        return BusinessType.MAIL
    }

    override fun onTrackEvent(eventName: String, params: Map<String, String>) {
        try {
            // The map is converted to a JSONObject. A JSONException is reported with code 44 and
            // logged instead of being thrown, so that event is dropped.
            val jsonParams = JSONObject(params)
            Host.getDependency().metricsDependency.sendEvent(eventName, jsonParams)
        } catch (e: JSONException) {
            ErrorReporter.report("modules/biz/mail/mail/", "MailWebViewClientV2", "44")
            Log.e("InlineAITracker_InlineAIHelper", "onTrackEvent catch exception", e)
        }
    }

    override fun onRenderProcessGone(webView: WebView, detail: RenderProcessGoneDetail): Boolean {
        // The crash is reported and logged first. The base class result is then returned
        // unchanged, so the base class decides whether the crash counts as handled.
        ErrorReporter.report("modules/biz/mail/mail/", "MailWebViewClientV2", "51")
        Log.i("InlineAITracker_InlineAIHelper", "onRenderProcessGone")
        return super.onRenderProcessGone(webView, detail)
    }

    // Let the compose web view answer the request first, else fall back to default loading
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        return ComposeWebView.interceptRequest(view, request) ?: super.shouldInterceptRequest(view, request)
    }

}
