/*
 * Keeps one shared set of drawer listeners and tells each, in the order added, of drawer open or
 * close changes and of drawer actions. Duplicates are ignored, and the copy-on-write list lets a
 * listener add or remove itself during a notification.
 */
package com.ss.android.lark.main.app.widgets

import com.ss.android.lark.biz.core.api.IMainDrawerListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The listeners of the main screen's drawer.
 */
class DrawerListenerManager private constructor() {
    private val listeners = CopyOnWriteArrayList<IMainDrawerListener>()

    fun addListener(listener: IMainDrawerListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: IMainDrawerListener) {
        listeners.remove(listener)
    }

    fun notifyDrawerStateChanged(isOpen: Boolean) {
        listeners.forEach { it.onDrawerStateChanged(isOpen) }
    }

    fun notifyAction(action: IMainDrawerListener.Action) {
        listeners.forEach { it.onAction(action) }
    }

    companion object {
        private val INSTANCE = DrawerListenerManager()

        fun getInstance(): DrawerListenerManager = INSTANCE
    }
}
