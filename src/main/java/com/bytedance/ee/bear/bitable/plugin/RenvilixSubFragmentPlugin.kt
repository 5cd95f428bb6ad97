/*
 * Registers two JS bridge handlers that open or close an embedded docx page over the current
 * document. The show handler reads a token from the JSON payload and skips it if that token is
 * already showing. Otherwise it gets a fragment from DocxFragmentFactory, or it builds a docx URL,
 * creates and wraps a fragment, and attaches it through a gallery presenter or a fragment
 * transaction. The hide handler removes curFragment and turns off embedded mode. Title bar changes
 * are passed on to curFragment, and detaching from the UI container resets both curFragment and
 * fragmentMap.
 */
package com.bytedance.ee.bear.bitable.plugin

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.bytedance.ee.bear.bitable.core.FragmentFactoryProviders
import com.bytedance.ee.bear.bitable.core.GalleryRouter
import com.bytedance.ee.bear.bitable.core.usercomponent.BizFeatureToggle
import com.bytedance.ee.bear.bitable.core.usercomponent.FeatureToggle
import com.bytedance.ee.bear.browser.plugin.DeviceInfo
import com.bytedance.ee.bear.browser.plugin.LifecycleEvent
import com.bytedance.ee.bear.browser.plugin.PluginLifecycleHelper
import com.bytedance.ee.bear.browser.plugin.TitleBar
import com.bytedance.ee.bear.browser.plugin.UIContainer
import com.bytedance.ee.bear.contract.doc.DocsOpenSource
import com.bytedance.ee.bear.document.DocHost
import com.bytedance.ee.bear.document.DocumentFragment
import com.bytedance.ee.bear.document.DocumentPlugin
import com.ss.android.lark.saxmsa667.R
import doctype.PageType
import docx.DocxFragmentFactory
import jsbridge.BridgeHandler
import jsbridge.ResultCallback
import log.Logger2
import org.json.JSONObject
import router.DocsRouter
import trace.TraceIdProvider

/**
 * Shows a linked docx inside a renvilix page when the JS bridge sends show or hide requests. Only
 * one sub-fragment is tracked at a time, in curFragment.
 */
class RenvilixSubFragmentPlugin : DocumentPlugin(), TitleBar.TitleBarStateListener {

    /**
     * The two BIZ_ names are the keys under which getBridgeHandlers registers the show and hide
     * handlers, so the page must call exactly these names.
     */
    companion object {
        private const val TAG = "RenvilixSubFragmentPlugin"
        private const val BIZ_SHOW_LINKED_DOCX = "biz.renvilix.showLinkedDocx"
        private const val BIZ_HIDE_LINKED_DOCX = "biz.renvilix.hideLinkedDocx"

        fun getTag(): String {
            return TAG
        }
    }

    /**
     * Set by ShowLinkedDocxHandler and cleared by removeSubFragment or by detaching from the UI
     * container; isInDocXMode reports whether it is non-null.
     */
    private var curFragment: DocumentFragment? = null

    /**
     * Filled by wrapSubFragment under its tag; the show path always uses "docs_renvilix", so a
     * later show overwrites the earlier entry, and the map is emptied only on detach.
     */
    private var fragmentMap: MutableMap<String, Fragment> = hashMapOf()

    override fun getBridgeHandlers(handlersHolder: MutableMap<String, BridgeHandler<*>>) {
        handlersHolder[BIZ_SHOW_LINKED_DOCX] = ShowLinkedDocxHandler()
        handlersHolder[BIZ_HIDE_LINKED_DOCX] = HideLinkedDocxHandler()
    }

    /**
     * Writes GONE only when the tip exists and is currently visible; a missing view is ignored.
     */
    fun hideTips() {
        val tip: View? = uiContainer.findViewById(R.id.orientation_tip)
        if (tip != null && tip.visibility == View.VISIBLE) {
            setTipsVisibility(View.GONE)
        }
    }

    fun isInDocXMode(): Boolean {
        return curFragment != null
    }

    override fun onAttachToHost(host: DocHost) {
        super.onAttachToHost(host)
    }

    override fun onAttachToUIContainer(host: DocHost, uiContainer: UIContainer) {
        super.onAttachToUIContainer(host, uiContainer)
        // When titleBar is null no listener is added, so onTitleBarStateChanged is never called.
        titleBar?.addStateListener(this)
    }

    override fun onDetachFromHost(host: DocHost) {
        super.onDetachFromHost(host)
    }

    override fun onDetachFromUIContainer(host: DocHost, uiContainer: UIContainer) {
        super.onDetachFromUIContainer(host, uiContainer)
        titleBar?.removeStateListener(this)
        // Resetting here means that after a new attach isInDocXMode returns false and no stale
        // fragment is tracked.
        fragmentMap.clear()
        curFragment = null
    }

    override fun onPause(event: LifecycleEvent) {
        PluginLifecycleHelper.onPause(this, event)
    }

    override fun onTitleBarStateChanged(deviceInfo: DeviceInfo) {
        // Does nothing when no sub-fragment is shown.
        curFragment?.refreshTitleBar()
    }

    /**
     * commitNowAllowingStateLoss removes the fragment synchronously, so it is gone before
     * curFragment is cleared and before the hide handler leaves embedded mode; without a
     * fragmentManager, only a log line is written and curFragment keeps its value.
     */
    fun removeSubFragment(fragment: Fragment) {
        fragmentManager?.let { manager ->
            manager.beginTransaction()
                    .remove(fragment)
                    .commitNowAllowingStateLoss()
            curFragment = null
        } ?: Logger2.info(getTag(), "can not find fragment with tag ")
    }

    fun setTipsVisibility(visiblility: Int) {
        val tip: View? = uiContainer.findViewById(R.id.orientation_tip)
        tip?.apply { this.visibility = visiblility }
    }

    /**
     * Always adds from=base_instruction_docx. When the domain-shift toggle is on and the plugin's
     * url is non-empty, the docx URL reuses that url's authority (host and port); otherwise the
     * router picks the host.
     */
    fun generateDocXUrl(token: String): String {
        val params = mutableMapOf<String, String>().also {
            it["from"] = DocsOpenSource.base_instruction_docx.name
        }
        return if (BizFeatureToggle.isEnabled("base.domain.shift.enable")
                && !url.isNullOrEmpty()) {
            DocsRouter.getInstance().buildUrlWithAuthority(Uri.parse(url).authority, PageType.DOCX.typeName(), token, params.toMap())
        } else {
            DocsRouter.getInstance().buildUrl(PageType.DOCX.typeName(), token, params.toMap())
        }
    }

    /**
     * Keeps the fragment's existing arguments, or creates a bundle if it has none, and adds a
     * "doc_page_config" bundle that turns off the title and its icons. trace_id is added only when
     * docViewModel gives a trace id. Returns the same instance.
     */
    fun wrapSubFragment(fragment: Fragment, tag: String): Fragment {
        val args = fragment.arguments ?: Bundle()
        val configArgs = Bundle().apply {
            putBoolean("hideTitle", true)
            putBoolean("hideBackIcon", true)
            putBoolean("hideMessageIcon", true)
            putBoolean("hideShareIcon", true)
            putBoolean("hideMoreIcon", true)
            docViewModel?.let {
                val traceId = TraceIdProvider.getTraceId(it)
                if (traceId != null) {
                    putString("trace_id", traceId)
                }
            }
        }
        args.putBundle("doc_page_config", configArgs)
        fragment.arguments = args
        fragmentMap[tag] = fragment
        return fragment
    }

    inner class ShowLinkedDocxHandler : BridgeHandler<String> {
        override fun handle(data: String?, callback: ResultCallback) {
            if (data != null) {
                try {
                    // getString throws when "token" is missing, and the catch below logs the
                    // error.
                    val token = JSONObject(data).getString("token")
                    // If the same token is already on screen, the handler returns without
                    // rebuilding or reattaching.
                    if (curFragment != null && TextUtils.equals(token, curFragment?.getViewModel()?.getToken())) {
                        Logger2.info(getTag(), "link docx already exit")
                        return
                    }
                    // This path only stores the factory result; a null result leaves curFragment
                    // unchanged, and hideTips is not called.
                    if (FeatureToggle.isEnabled("ccm.renvilix.docx_base.optimized.enable")
                            && GalleryRouter.isAvailable()) {
                        val docXFragment = DocxFragmentFactory().create(token, uiContainer, docViewModel)
                        if (docXFragment != null) {
                            curFragment = docXFragment
                        }
                    } else {
                        token?.let {
                            hideTips()
                            val url = this@RenvilixSubFragmentPlugin.generateDocXUrl(it)
                            val subFragment = FragmentFactoryProviders.factory.create(url, "docs_sub")
                            val wrappedFragment = this@RenvilixSubFragmentPlugin.wrapSubFragment(subFragment, "docs_renvilix")
                            // The gallery presenter is tried first and is set to embedded before
                            // attaching. If there is no presenter, the host content view is
                            // replaced. If neither exists, only a log line is written.
                            GalleryRouter.findPresenter(uiContainer)?.let { presenter ->
                                presenter.setEmbedded(true)
                                presenter.attachFragment(this@RenvilixSubFragmentPlugin, wrappedFragment, true)
                                // A fragment that is not a DocumentFragment makes this cast throw,
                                // which the catch block logs.
                                this@RenvilixSubFragmentPlugin.curFragment = wrappedFragment as DocumentFragment
                            } ?: uiContainer.hostFragmentManager()?.let {
                                // replace drops whatever fragment fills the content view, and
                                // commitAllowingStateLoss runs later, so curFragment is set before
                                // the fragment is attached.
                                it.beginTransaction()
                                        .replace(uiContainer.layoutHolder().contentView().id, wrappedFragment, "docs_renvilix")
                                        .commitAllowingStateLoss()
                                this@RenvilixSubFragmentPlugin.curFragment = wrappedFragment as DocumentFragment
                            } ?: let {
                                Logger2.info(getTag(), "return data null!")
                            }
                        } ?: let {
                            Logger2.info(getTag(), "return data null!")
                        }
                    }
                } catch (e: Exception) {
                    Logger2.info(getTag(), "get exception $e")
                }
            } else {
                Logger2.info(getTag(), " return data null!")
            }
        }

    }

    inner class HideLinkedDocxHandler : BridgeHandler<String> {
        override fun handle(data: String?, callback: ResultCallback) {

            // The payload's content is never read: any non-null data triggers a hide, and null
            // does nothing.
            if (data != null) {
                curFragment?.let {
                    this@RenvilixSubFragmentPlugin.removeSubFragment(it)
                    // Undoes the setEmbedded(true) done by the show path.
                    GalleryRouter.findPresenter(uiContainer)?.let {
                        it.setEmbedded(false)
                    }
                } ?: let {
                    Logger2.info(getTag(), " curFragment is null!")
                }
            }
        }

    }
}
