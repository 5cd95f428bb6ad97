/*
 * Keeps a lazily created singleton that counts started activities through a lifecycle callback
 * registered when it is built. It tells the registered listeners, with the process name, when that
 * count leaves zero or returns to it.
 */
package com.ss.android.lark.multitask

import android.app.Activity
import android.app.Application
import android.content.Context
import com.ss.android.lark.appcontext.applifecycle.ActivityLifecycleListener
import com.ss.android.lark.appcontext.applifecycle.ApplicationLifecycle
import com.ss.android.lark.multitask.process.ProcessForegroundListener
import com.ss.android.lark.utils.LarkContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The multitask module's entry: the app's context, and the process's foreground state (some activity
 * started) told to its listeners on each change.
 */
class MultitaskService private constructor(val context: Context) {
    private val listeners = CopyOnWriteArrayList<ProcessForegroundListener>()
    private var started = 0

    init {
        ApplicationLifecycle.registerCallbacks(object : ActivityLifecycleListener() {
            override fun onActivityStarted(activity: Activity) {
                // Post-increment, so only the step from 0 to 1 reports foreground; a second
                // activity starting adds no call.
                if (started++ == 0) notifyForeground(true)
            }

            override fun onActivityStopped(activity: Activity) {
                // Pre-decrement, so only reaching 0 reports background.
                if (--started == 0) notifyForeground(false)
            }
        })
    }

    private fun notifyForeground(foreground: Boolean) =
        listeners.forEach { it.onForegroundChanged(Application.getProcessName(), foreground) }

    fun registerProcessListener(listener: ProcessForegroundListener) {
        // Each listener is kept once, and a listener added late is not told the current state.
        listeners.addIfAbsent(listener)
    }

    companion object {
        @Volatile
        private var instance: MultitaskService? = null

        @JvmStatic
        fun getInstance(): MultitaskService = instance ?: synchronized(this) {
            instance ?: MultitaskService(LarkContext.getApplication()).also { instance = it }
        }
    }
}
