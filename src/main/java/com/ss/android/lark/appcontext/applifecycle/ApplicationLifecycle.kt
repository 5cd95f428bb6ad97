package com.ss.android.lark.appcontext.applifecycle

import android.app.Application

/**
 * Holds the running Application, set once at start-up, and registers activity callbacks on it.
 */
object ApplicationLifecycle {
    private lateinit var application: Application

    @JvmStatic
    fun init(app: Application) {
        application = app
    }

    @JvmStatic
    fun registerCallbacks(callbacks: Application.ActivityLifecycleCallbacks) {
        application.registerActivityLifecycleCallbacks(callbacks)
    }
}
