/*
 * Records the class name of the activity that resumed last, hooking in its callback only when the
 * name is first asked for.
 */
package com.ss.android.lark.appcontext.applifecycle2.api

import android.app.Activity
import com.ss.android.lark.appcontext.applifecycle.ActivityLifecycleListener
import com.ss.android.lark.appcontext.applifecycle.ApplicationLifecycle

/**
 * The Activity in front: its class name, "" before any has resumed.
 */
object AppLifecycle {
    @Volatile
    private var current = ""
    private var registered = false

    @JvmStatic
    @Synchronized
    fun getCurrentActivityName(): String {
        // The first call registers the resume hook, which needs ApplicationLifecycle.init to have
        // run. Activities resumed before this call go unseen, so the name stays "" until the next
        // resume.
        if (!registered) {
            registered = true
            ApplicationLifecycle.registerCallbacks(object : ActivityLifecycleListener() {
                override fun onActivityResumed(activity: Activity) {
                    current = activity.javaClass.name
                }
            })
        }
        // Pausing never clears it, so this can name an activity that is no longer in front.
        return current
    }
}
