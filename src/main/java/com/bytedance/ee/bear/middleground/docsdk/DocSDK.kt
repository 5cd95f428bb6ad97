/*
 * Builds a plugin host from the plugin factory and attaches to it the presenters that the host
 * context's provider lists for a create event. The result is then registered as an observer of the
 * host context's lifecycle owner. The host context and plugin factory must be set before build.
 * After that, a pause reaches each plugin as an ON_PAUSE event, and destruction detaches each
 * plugin from the same host.
 */
package com.bytedance.ee.bear.middleground.docsdk

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bytedance.ee.bear.browser.WebHost
import com.bytedance.ee.bear.browser.WebViewPluginHost
import com.bytedance.ee.bear.browser.plugin.GalleryPresenter
import com.bytedance.ee.bear.browser.plugin.LifecycleEvent
import com.bytedance.ee.bear.browser.plugin.OwnerChecker

/**
 * The docs plugins on a web view outside a docs page: built, it makes the web view's plugin host and
 * attaches the plugins that the host context gives (while their owner lives); they hear the host's
 * lifecycle pause, and are detached when it ends.
 */
class DocSDK private constructor(private val host: WebViewPluginHost, private val plugins: List<GalleryPresenter<WebHost?>>) :
    DefaultLifecycleObserver {

    /**
     * Only pause and destroy are overridden, so these are the only lifecycle events this observer
     * passes on.
     */
    override fun onPause(owner: LifecycleOwner) = plugins.forEach { it.onPause(LifecycleEvent(Lifecycle.Event.ON_PAUSE)) }

    override fun onDestroy(owner: LifecycleOwner) = plugins.forEach { it.onDetachFromHost(host) }

    class Builder {
        private var activity: FragmentActivity? = null
        private var hostContext: LifecycleEvent.HostContext? = null
        private var pluginFactory: LifecycleEvent.PluginFactory? = null
        private var ownerChecker: OwnerChecker? = null

        fun activity(activity: FragmentActivity) = apply { this.activity = activity }
        fun hostContext(hostContext: LifecycleEvent.HostContext) = apply { this.hostContext = hostContext }
        fun pluginFactory(pluginFactory: LifecycleEvent.PluginFactory) = apply { this.pluginFactory = pluginFactory }
        fun ownerChecker(ownerChecker: OwnerChecker) = apply { this.ownerChecker = ownerChecker }

        /**
         * The cast checks only the GalleryPresenter class at run time, so a presenter of another
         * class makes build throw ClassCastException.
         */
        @Suppress("UNCHECKED_CAST")
        fun build(): DocSDK {
            // A missing host context or plugin factory makes build throw IllegalStateException
            // with these messages.
            val context = checkNotNull(hostContext) { "no host context" }
            val host = checkNotNull(pluginFactory) { "no plugin factory" }.create()
            // Only an explicit false from the owner checker drops the plugins; with no checker the
            // comparison is null == false, which keeps them.
            val plugins = if (ownerChecker?.check() == false) emptyList() else
                context.pluginProvider().provide(LifecycleEvent(Lifecycle.Event.ON_CREATE)).items.map { it.presenter as GalleryPresenter<WebHost?> }
            // Plugins are attached before the observer is registered, so no lifecycle callback
            // reaches a plugin that is not on the host yet.
            plugins.forEach { it.onAttachToHost(host) }
            return DocSDK(host, plugins).also { context.lifecycleOwner.lifecycle.addObserver(it) }
        }
    }
}
