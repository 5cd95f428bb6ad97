package com.bytedance.ee.bear.browser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.bytedance.ee.larkwebview.base.BaseWebView

/**
 * A page that shows the web page of its [ARG_URL] argument in the app's web view, inside the
 * container that [createContainer] makes.
 */
abstract class BaseBrowserFragment : Fragment() {
    var webView: BaseWebView? = null
        private set

    protected open fun createContainer(): ViewGroup = FrameLayout(requireContext())

    protected open fun onWebViewCreated(webView: BaseWebView) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val web = BaseWebView(requireContext()).also { webView = it }
        onWebViewCreated(web)
        arguments?.getString(ARG_URL)?.let { web.loadUrl(it) }
        return createContainer().apply { addView(web) }
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    companion object {
        const val ARG_URL = "url"
    }
}
