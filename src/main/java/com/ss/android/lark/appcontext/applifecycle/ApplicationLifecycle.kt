package com.ss.android.lark.appcontext.applifecycle

import android.app.Activity
import android.app.Application

/**
 * Holds the running Application, set once at start-up, and registers activity callbacks on it.
 */
object ApplicationLifecycle {
    private lateinit var application: Application

    @Volatile
    private var startedActivities = 0

    @JvmStatic
    fun init(app: Application) {
        application = app
        app.registerActivityLifecycleCallbacks(object : ActivityLifecycleListener() {
            override fun onActivityStarted(activity: Activity) { startedActivities++ }

            override fun onActivityStopped(activity: Activity) { startedActivities-- }
        })
    }

    /** True while one of the app's activities is started. */
    @JvmStatic
    fun isForeground(): Boolean = startedActivities > 0

    @JvmStatic
    fun registerCallbacks(callbacks: Application.ActivityLifecycleCallbacks) {
        application.registerActivityLifecycleCallbacks(callbacks)
    }
}
