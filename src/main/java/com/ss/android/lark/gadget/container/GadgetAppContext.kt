/*
 * Serves a gadget's pages to its web view from the gadget's installed package folder. pageUrl
 * builds an address under the fixed local origin, and intercept maps that address back to a file
 * and answers with the file's bytes or with 404.
 */
package com.ss.android.lark.gadget.container

import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.bytedance.ee.lark.infra.sandbox.context.IAppContext
import com.ss.android.lark.openplatform.packagemanager.metapkg.pkg.IPkgMgrService
import webview.hooks.WebResourceInterceptor
import java.io.File
import java.net.URLConnection

/**
 * One gadget running in the app: its pages are the files of its installed package, which its web
 * view reads at `https://gadget.lark.local/<appId>/<path>`.
 */
class GadgetAppContext(val appId: String) : IAppContext, WebResourceInterceptor {
    fun pageUrl(path: String, query: String?): String = "$ORIGIN/$appId/$path" + if (query.isNullOrEmpty()) "" else "?$query"

    override fun intercept(webView: WebView, url: String): WebResourceResponse? {
        // Drops the query; returns null when the URL lacks this gadget's prefix, which leaves the
        // load to the web view.
        val path = url.substringBefore('?').removePrefix("$ORIGIN/$appId/").takeIf { it != url.substringBefore('?') } ?: return null
        val dir = findServiceByInterface(IPkgMgrService::class.java).getInstalledPackageDir(applicationContext, appId)
        // Answers 404 when there is no package dir, the path is not a regular file, or its
        // canonical path lies outside the dir, as a "../x" path would.
        val file = dir?.let { File(it, path) }?.takeIf { it.isFile && it.canonicalPath.startsWith(dir.canonicalPath + File.separator) }
            ?: return WebResourceResponse("text/plain", "utf-8", 404, "Not Found", null, null)
        return WebResourceResponse(URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream", "utf-8", file.inputStream())
    }

    companion object {
        const val ORIGIN = "https://gadget.lark.local"
    }
}
