/*
 * Holds a plugin's link to its docs page: the host is set on attach and cleared on detach, and the
 * UI container is set when the views attach. Every getter below reads through the host, so each
 * gives null while the plugin is detached.
 */
package com.bytedance.ee.bear.document

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bytedance.ee.bear.browser.plugin.LifecycleEvent
import com.bytedance.ee.bear.browser.plugin.TitleBar
import com.bytedance.ee.bear.browser.plugin.UIContainer
import jsbridge.BridgeHandler

/**
 * A plugin of a docs page: it answers the page's JS bridge calls that it names in
 * [getBridgeHandlers], and reaches the page's views while they exist.
 */
abstract class DocumentPlugin {
    private var host: DocHost? = null
    /**
     * Set only by onAttachToUIContainer. Reading it before that call throws, and detaching from
     * the container does not clear it.
     */
    lateinit var uiContainer: UIContainer
        private set

    val url: String? get() = host?.url
    val docViewModel: DocViewModel? get() = host?.docViewModel
    val titleBar: TitleBar? get() = host?.titleBar
    val fragmentManager: FragmentManager? get() = host?.fragment?.childFragmentManager

    /**
     * Needs an attached host, because the !! throws while detached. The provider is scoped to the
     * host's fragment, so all plugins of one page get the same instance of a class.
     */
    fun <T : ViewModel> viewModel(clazz: Class<T>): T = ViewModelProvider(host!!.fragment)[clazz]

    open fun getBridgeHandlers(handlersHolder: MutableMap<String, BridgeHandler<*>>) {}

    /**
     * Overrides must call super, or the host is never set and every getter gives null.
     */
    open fun onAttachToHost(host: DocHost) {
        this.host = host
    }

    open fun onAttachToUIContainer(host: DocHost, uiContainer: UIContainer) {
        this.uiContainer = uiContainer
    }

    open fun onDetachFromUIContainer(host: DocHost, uiContainer: UIContainer) {}

    open fun onDetachFromHost(host: DocHost) {
        this.host = null
    }

    open fun onPause(event: LifecycleEvent) {}
}
