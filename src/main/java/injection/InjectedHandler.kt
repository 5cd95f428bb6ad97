/*
 * Sets up two handlers on a web view's bridge: a GalleryRouter that is first passed to
 * LabsApiHandlerRegistry.registerLabsHandlers, and an XBridgeMethodHandler for two log methods.
 * The log methods reach host code through bridgeContext, whose service lookup answers
 * IHostLogDepend with hostLogDepend. That object turns an ad log call into an "ad_log" event.
 */
package injection

import android.content.Context
import app.bridge.log.ReportADLogMethod
import app.bridge.log.ReportALogMethod
import browser.labs.LabsApiHandlerRegistry
import com.bytedance.ee.larkwebview.base.BaseWebView
import com.bytedance.ee.larkwebview.bridge.XBridgeMethodHandler
import com.bytedance.sdk.xbridge.cn.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostLogDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IReportADLogResultCallback
import com.bytedance.sdk.xbridge.cn.runtime.model.g_2
import com.ss.android.lark.openapi.move.GalleryRouter
import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/**
 * What the web container injects into each of its web views: the Labs JS APIs and the xbridge
 * log methods, whose ad events go to the app's event tracking.
 */
class InjectedHandler {
    private val hostLogDepend = object : IHostLogDepend {
        override fun handleReportADLog(bridgeContext: IBDXBridgeContext, methodName: String, params: g_2, callback: IReportADLogResultCallback) {
            // With org.json, putting a null value removes the key, so any of these six fields that
            // is null is left out of the event.
            val event = JSONObject().put("label", params.label).put("tag", params.tag).put("refer", params.refer)
                .put("group_id", params.groupId).put("creative_id", params.creativeId).put("log_extra", params.logExtra)
            // Extra params go in after the fixed fields, so an extra key such as "tag" overwrites
            // the fixed value.
            params.extraParams?.forEach { (k, v) -> event.put(k, v) }
            Statistics.sendEvent("ad_log", event)
            // Success with an empty string is reported once the event is sent; this method has no
            // failure path.
            callback.onSuccess("")
        }
    }

    private val bridgeContext = object : IBDXBridgeContext {
        // Any class other than IHostLogDepend gets null.
        override fun <T> getService(clazz: Class<T>): T? = if (clazz == IHostLogDepend::class.java) clazz.cast(hostLogDepend) else null
    }

    fun inject(webView: BaseWebView, context: Context) {
        val apis = GalleryRouter(context)
        LabsApiHandlerRegistry.registerLabsHandlers(apis)
        // The gallery handler is added before the xbridge handler.
        webView.bridge.addHandler(apis)
        webView.bridge.addHandler(XBridgeMethodHandler(bridgeContext, listOf(ReportALogMethod(), ReportADLogMethod())))
    }
}
