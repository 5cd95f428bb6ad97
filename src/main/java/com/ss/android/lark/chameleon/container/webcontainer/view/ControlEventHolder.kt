package com.ss.android.lark.chameleon.container.webcontainer.view

import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.bytedance.ee.larkwebview.base.BaseWebView
import com.ss.android.lark.chameleon.pluginsystem.plugin.NoConsumeInsetsFrameLayout
import hiltmanagers.HiltEntryPoint
import injection.InjectedHandler

/**
 * The Chameleon container's page: its web view, with the JS APIs that its injected [handler]
 * adds, and the activity's tracking of page loads.
 */
class ControlEventHolder : Hilt_ChameleonFragment(), HiltEntryPoint {
    @JvmField
    var handler: InjectedHandler? = null

    override fun getComponent(): Any = (requireActivity() as HiltEntryPoint).getComponent()

    override fun createContainer(): ViewGroup = NoConsumeInsetsFrameLayout(requireContext()).apply { tag = "ControlEventHolder" }

    override fun onWebViewCreated(webView: BaseWebView) {
        handler?.inject(webView, requireActivity())
        (activity as? ChameleonActivity)?.let { webView.eventTracker = it.eventTracker }
    }

    companion object {
        fun newInstance(url: String) = ControlEventHolder().apply { arguments = bundleOf(ARG_URL to url) }
    }
}
