package com.ss.android.lark.mail.impl.core

import watcher.LifecycleListener
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The mail core's watchers: the listeners told of each change of the mail data.
 */
object Watchers {
    private val listeners = CopyOnWriteArraySet<LifecycleListener>()

    @JvmStatic
    fun register(listener: LifecycleListener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun unregister(listener: LifecycleListener) {
        listeners.remove(listener)
    }

    /**
     * Called by the mail core when its data has changed.
     */
    @JvmStatic
    fun notifyChanged() {
        listeners.forEach { it.onChanged() }
    }
}
