package com.ss.android.vc.meeting.module.base

import backpress.BackPressHandler
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The back press handlers that the modules register, newest first: a back press goes to each in
 * turn until one consumes it.
 */
object ModuleHelper {
    private val handlers = CopyOnWriteArrayList<BackPressHandler>()

    @JvmStatic
    fun register(owner: Any, handler: BackPressHandler) {
        if (!handlers.contains(handler)) handlers.add(0, handler)
    }

    @JvmStatic
    fun unregister(owner: Any, handler: BackPressHandler) {
        handlers.remove(handler)
    }

    @JvmStatic
    fun dispatchBackPressed(): Boolean = handlers.any { it.onBackPressed() }
}
