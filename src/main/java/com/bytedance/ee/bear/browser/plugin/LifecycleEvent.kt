package com.bytedance.ee.bear.browser.plugin

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bytedance.ee.bear.browser.WebViewPluginHost

/** A lifecycle event of a plugin's host, as its plugins hear it. */
class LifecycleEvent(val event: Lifecycle.Event) {
    /** Where a web view's plugin host runs: its activity and lifecycle, and the plugins that it gets. */
    interface HostContext {
        val activity: FragmentActivity
        val lifecycleOwner: LifecycleOwner

        fun pluginProvider(): PluginProvider
    }

    /** Makes the plugin host of a web view. */
    fun interface PluginFactory {
        fun create(): WebViewPluginHost
    }
}
