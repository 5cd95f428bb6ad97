/*
 * Hosts a gadget in a bottom-panel web view. onCreateView builds the view, attaches the
 * open-platform bridge and resource interception for a GadgetAppContext made from the appId
 * argument, and forwards gadget events to the page's window.onGadgetEvent. Launch and page-load
 * timing start before the page loads and end when the tracker reports web_page_finished.
 * onDestroyView destroys the web view and drops the reference.
 */
package panelmode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import apibase.ApiHandlerRegistry
import com.bytedance.ee.larkwebview.base.BaseWebView
import com.ss.android.lark.gadget.container.GadgetAppContext
import com.ss.android.lark.openplatform.common.entity.CrossProcessCallEntity
import com.ss.android.lark.openplatform.common.service.AppServiceProvider
import crossprocess.CrossProcessDispatcher
import jsbridge.JsBridge
import org.json.JSONObject
import panelfragment.PanelDialogFragment
import profiler.event.PagePerformanceEvent
import profiler.event.PerformanceEvent
import profiler.perf.PerformanceNodeSynchronizer
import profiler.perf.PerformanceSink
import webview.hooks.EventTracker

/**
 * The panel that runs a gadget (the app of its "appId" argument) at the bottom of the screen: its
 * page calls the open-platform APIs, hears the gadget's events, and, unless the settings turn it
 * off, gets its launch timing.
 */
class GalleryRouter : PanelDialogFragment() {
    private var webView: BaseWebView? = null

    fun getAppId(): String? = arguments?.getString("appId")

    fun onBackPressed() {
        // Goes back within the page when it can; otherwise, or with no view, closes the panel.
        webView?.takeIf { it.canGoBack() }?.goBack() ?: dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing appId becomes an empty string.
        val appContext = GadgetAppContext(getAppId().orEmpty())
        val web = BaseWebView(requireContext()).also { webView = it }
        val sink = performanceSink(appContext)
        web.bridge.addHandler(ApiHandlerRegistry.bridgeOf(appContext))
        web.resourceInterceptor = appContext
        web.eventTracker = object : EventTracker {
            override fun trackEvent(event: String, params: Map<String, Any>) {
                if (event != "web_page_finished") return
                sink.onPageEvent(PagePerformanceEvent(0, PAGE_LOAD))
                sink.onGlobalEnd(PerformanceEvent(LAUNCH))
                sink.onDomReady()
            }
        }
        AppServiceProvider.get(appContext).setJsBridge(object : JsBridge {
            override fun publishEvent(event: String, data: String) {
                // post runs the script on the view's thread; the event name is quoted as a JS
                // string while data goes in as it is.
                web.post { web.evaluateJavascript("window.onGadgetEvent && window.onGadgetEvent(${JSONObject.quote(event)}, $data)", null) }
            }
        })
        // Starts are recorded before loadUrl so the finish event comes after them.
        sink.onGlobalStart(PerformanceEvent(LAUNCH))
        sink.onPageStart(PagePerformanceEvent(0, PAGE_LOAD))
        web.loadUrl(appContext.pageUrl("index.html", arguments?.getString("panel_applink_uri_query")))
        return web
    }

    override fun onDestroyView() {
        webView?.destroy()
        // Cleared so a later onBackPressed dismisses instead of using the destroyed view.
        webView = null
        super.onDestroyView()
    }

    private fun performanceSink(appContext: GadgetAppContext): PerformanceSink {
        // Asks synchronously across processes; no answer or a false reportPerformance flag gives
        // the no-op sink.
        val answer = CrossProcessDispatcher.dispatchSync(CrossProcessCallEntity("reportPerformanceEnable", null))
        return if (answer?.json?.optBoolean("reportPerformance") == true) PerformanceNodeSynchronizer(appContext) else PerformanceSink.NoOpSink
    }

    companion object {
        private const val LAUNCH = "gadget_launch"
        private const val PAGE_LOAD = "page_load"
    }
}
