/*
 * Given a WebView and a URL, returns a WebResourceResponse or null.
 */
package webview.hooks

import android.webkit.WebResourceResponse
import android.webkit.WebView

interface WebResourceInterceptor {
    fun intercept(webView: WebView, url: String): WebResourceResponse?
}
