/*
 * Runs a docs page on top of BaseBrowserFragment. onCreate picks the plugins by page type and
 * attaches them to this host. onCreateView inflates the layout before the base class builds the
 * web view and puts it into doc_content. onViewCreated then adds the title bar and the UI
 * container that plugins and GalleryRouter use. Every JS call from the page reaches the one
 * DocumentBridge, which both DocumentPlugin handlers and the web plugins' bindJSHandler fill. UI
 * attachments are dropped in onDestroyView and host attachments in onDestroy.
 */
package com.bytedance.ee.bear.document

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSON
import com.bytedance.ee.bear.bitable.core.GalleryRouter
import com.bytedance.ee.bear.bitable.plugin.RenvilixSubFragmentPlugin
import com.bytedance.ee.bear.bitable.plugin.RenvilixTableInfoPlugin
import com.bytedance.ee.bear.browser.BaseBrowserFragment
import com.bytedance.ee.bear.browser.BaseWebPlugin
import com.bytedance.ee.bear.browser.WebContainer
import com.bytedance.ee.bear.browser.plugin.DeviceInfo
import com.bytedance.ee.bear.browser.plugin.LifecycleEvent
import com.bytedance.ee.bear.browser.plugin.TitleBar
import com.bytedance.ee.bear.browser.plugin.UIContainer
import com.bytedance.ee.bear.middleground.calendar.plugin.toolbar.DescPluginFrom
import com.bytedance.ee.bear.middleground.calendar.plugin.toolbar.DescSecurityPlugin
import com.bytedance.ee.larkwebview.base.BaseWebView
import com.ss.android.lark.saxmsa667.R
import doctype.PageType
import jsbridge.JSHandler
import offline.datapage.OfflineDataPlugin
import java.util.UUID

/**
 * A docs page: the web page of its link in the app's web view under a title bar, with the plugins of
 * its kind of page on the page's docs JS bridge. It embeds sub pages (a linked docx) over its own.
 */
class DocumentFragment : BaseBrowserFragment(), DocHost, WebContainer, GalleryRouter.Presenter {
    /**
     * One bridge per fragment instance that outlives the view, so handlers bound in onCreate still
     * answer when a new web view adds it in onWebViewCreated.
     */
    private val bridge = DocumentBridge()
    /**
     * DocumentPlugins attach to both the host and the UI container. The BaseWebPlugins attach only
     * to the host and bind through bindJSHandler.
     */
    private val plugins = ArrayList<DocumentPlugin>()
    private val webPlugins = ArrayList<BaseWebPlugin>()
    /**
     * Set in onCreateView before super runs, because createContainer reads it. It is cleared only
     * after super.onDestroyView.
     */
    private var root: View? = null
    private var uiContainer: UIContainer? = null

    override val url: String? get() = arguments?.getString(ARG_URL)
    override val fragment: Fragment get() = this
    override var titleBar: TitleBar? = null
        private set
    /**
     * ViewModelProvider keeps one model across recreation, so the first trace id survives a
     * rotation. url is rewritten from the arguments each time the fragment reads it.
     */
    override val docViewModel: DocViewModel by lazy {
        ViewModelProvider(this)[DocViewModel::class.java].also { model ->
            model.url = url
            // A trace id passed to newInstance wins, otherwise a new model gets a random UUID. For
            // example, newInstance(url) yields a fresh id, while newInstance(url, traceId = "t1")
            // yields "t1".
            if (model.traceId == null) model.traceId = pageConfig()?.getString("trace_id") ?: UUID.randomUUID().toString()
        }
    }

    fun getViewModel(): DocViewModel = docViewModel

    private fun pageConfig(): Bundle? = arguments?.getBundle(ARG_PAGE_CONFIG)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        plugins += OfflineDataPlugin()
        // Reading docViewModel here makes sure the model and its trace id exist before any plugin
        // attaches. Only BASE pages get the two Renvilix plugins.
        if (PageType.ofName(docViewModel.getType()) == PageType.BASE) {
            plugins += RenvilixSubFragmentPlugin()
            plugins += RenvilixTableInfoPlugin()
        }
        webPlugins += DescSecurityPlugin(DescPluginFrom.of(url))
        // Each DocumentPlugin attaches, then is given the bridge's handler map, which
        // DocumentBridge looks up by API name.
        plugins.forEach {
            it.onAttachToHost(this)
            it.getBridgeHandlers(bridge.handlers)
        }
        webPlugins.forEach { it.onAttachToHost(this) }
    }

    override fun bindJSHandler(name: String, handler: JSHandler<*>) {
        bridge.jsHandlers[name] = handler
    }

    /**
     * Called from BaseBrowserFragment.onCreateView, so root must already be set. The web view goes
     * inside doc_content, not at the fragment's root.
     */
    override fun createContainer(): ViewGroup = root!!.findViewById(R.id.doc_content)

    override fun onWebViewCreated(webView: BaseWebView) {
        webView.bridge.addHandler(bridge)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.document_fragment, container, false)
        root = view
        // The container that super returns is ignored: the web view is already inside doc_content
        // of the inflated layout, and that layout root is what this fragment returns.
        super.onCreateView(inflater, container, savedInstanceState)
        // bringToFront moves the tip last in its parent's drawing order, so it draws over views
        // added before it.
        view.findViewById<View>(R.id.orientation_tip).bringToFront()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleBar = TitleBar(view.findViewById(R.id.doc_title))
        val ui = UIContainer(view, view.findViewById(R.id.doc_content), childFragmentManager)
        uiContainer = ui
        // Plugins reach the page's views through the UIContainer, which exists only between
        // onViewCreated and onDestroyView.
        plugins.forEach { it.onAttachToUIContainer(this, ui) }
        GalleryRouter.attach(ui, this)
        refreshTitleBar()
    }

    /** Hides the title when the page's config or a landscape screen asks for it. */
    fun refreshTitleBar() {
        val bar = titleBar ?: return
        // With hideTitle absent in portrait the bar shows. Landscape or hideTitle true hides it.
        val hidden = pageConfig()?.getBoolean("hideTitle") == true || bar.deviceInfo.isLandscape
        bar.view.visibility = if (hidden) View.GONE else View.VISIBLE
        // The text is the web page title, or the link while the title is null or empty.
        bar.view.text = webView?.title?.takeIf { it.isNotEmpty() } ?: url
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The deviceInfo setter notifies the title bar's listeners first, then refreshTitleBar
        // applies the new visibility.
        titleBar?.deviceInfo = DeviceInfo(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        refreshTitleBar()
    }

    override fun onPause() {
        super.onPause()
        val event = LifecycleEvent(Lifecycle.Event.ON_PAUSE)
        plugins.forEach { it.onPause(event) }
        webPlugins.forEach { it.onPause(event) }
    }

    override fun onDestroyView() {
        // GalleryRouter is detached before the plugins leave the container, the reverse of the
        // order in onViewCreated.
        uiContainer?.let { ui ->
            GalleryRouter.detach(ui)
            plugins.forEach { it.onDetachFromUIContainer(this, ui) }
        }
        uiContainer = null
        titleBar = null
        // super.onDestroyView destroys the web view, and root is cleared only afterwards.
        super.onDestroyView()
        root = null
    }

    override fun onDestroy() {
        // Host detachment waits for onDestroy, so plugins stay attached across view recreation
        // while this fragment lives.
        plugins.forEach { it.onDetachFromHost(this) }
        webPlugins.forEach { it.onDetachFromHost(this) }
        super.onDestroy()
    }

    override fun callJsFunction(function: String, params: Any?, callback: ValueCallback<Any?>) {
        // Without a web view the callback still runs, with null, so callers are not left waiting.
        val web = webView ?: return callback.onReceiveValue(null)
        // fastjson serializes params as the single argument. For function "setTitle" and params
        // mapOf("a" to 1), the script is setTitle({"a":1}).
        web.evaluateJavascript("$function(${JSON.toJSONString(params)})") { callback.onReceiveValue(it) }
    }

    /** An embedded sub page covers this page: its web page is hidden meanwhile. */
    override fun setEmbedded(embedded: Boolean) {
        // INVISIBLE keeps the web view's layout space and state while the sub page covers it.
        webView?.visibility = if (embedded) View.INVISIBLE else View.VISIBLE
    }

    /** Shows [fragment] over this page's content, or with [onTop] false in its place. */
    override fun attachFragment(plugin: DocumentPlugin, fragment: Fragment, onTop: Boolean) {
        val transaction = childFragmentManager.beginTransaction()
        // The plugin's class name is the fragment tag, so fragments from one plugin share a tag.
        if (onTop) transaction.add(R.id.doc_content, fragment, plugin.javaClass.simpleName)
        else transaction.replace(R.id.doc_content, fragment, plugin.javaClass.simpleName)
        // Commits at once, even after state is saved, so a late commit does not throw, though the
        // change may be lost on restore.
        transaction.commitNowAllowingStateLoss()
    }

    companion object {
        const val ARG_SCENE = "scene"
        const val ARG_PAGE_CONFIG = "doc_page_config"

        @JvmStatic
        @JvmOverloads
        fun newInstance(url: String, scene: String = "docs", traceId: String? = null) = DocumentFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_URL, url)
                putString(ARG_SCENE, scene)
                // The trace id is wrapped in the page config bundle, where docViewModel reads it
                // back as trace_id.
                traceId?.let { putBundle(ARG_PAGE_CONFIG, Bundle().apply { putString("trace_id", it) }) }
            }
        }
    }
}
