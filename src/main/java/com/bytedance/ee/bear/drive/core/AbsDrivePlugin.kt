package com.bytedance.ee.bear.drive.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bytedance.ee.bear.browser.plugin.LifecycleEvent

/** A plugin of a drive page: it reaches the page's lifecycle and view models through its host. */
abstract class AbsDrivePlugin {
    var host: PluginHost? = null
        private set

    val lifecycleOwner: LifecycleOwner
        get() = checkNotNull(host) { "plugin not attached" }.fragment

    open fun onAttachToHost(host: PluginHost) {
        this.host = host
    }

    /** The host's page is gone; the plugin keeps its host, whose fragment has no view any more. */
    open fun onDetachFromHost(host: PluginHost) {}

    open fun onPause(event: LifecycleEvent) {}

    /** The page's view model of [clazz], shared by its plugins. */
    fun <T : ViewModel> viewModel(clazz: Class<T>): T = ViewModelProvider(checkNotNull(host) { "plugin not attached" }.fragment).get(clazz)
}
