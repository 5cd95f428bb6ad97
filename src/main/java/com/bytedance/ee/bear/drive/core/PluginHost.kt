package com.bytedance.ee.bear.drive.core

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bytedance.ee.bear.browser.plugin.LifecycleEvent

/**
 * A drive page's plugins: attached to the page's fragment, they hear it pause and are detached when
 * it is destroyed.
 */
class PluginHost(val fragment: Fragment) : DefaultLifecycleObserver {
    private val plugins = mutableListOf<AbsDrivePlugin>()

    init {
        fragment.lifecycle.addObserver(this)
    }

    fun attach(plugin: AbsDrivePlugin) {
        plugins += plugin
        plugin.onAttachToHost(this)
    }

    override fun onPause(owner: LifecycleOwner) = plugins.forEach { it.onPause(LifecycleEvent(Lifecycle.Event.ON_PAUSE)) }

    override fun onDestroy(owner: LifecycleOwner) {
        plugins.forEach { it.onDetachFromHost(this) }
        plugins.clear()
    }
}
