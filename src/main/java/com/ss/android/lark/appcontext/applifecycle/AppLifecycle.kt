package com.ss.android.lark.appcontext.applifecycle

import android.app.Activity
import android.os.Bundle

/**
 * The app's live activities, oldest first, kept from the app's start.
 */
class AppLifecycle private constructor() {
    private val activities = java.util.concurrent.CopyOnWriteArrayList<Activity>()

    fun getActivityList(): List<Activity> = activities

    companion object {
        private val INSTANCE = AppLifecycle()

        @JvmStatic
        fun getInstance(): AppLifecycle = INSTANCE

        /**
         * Called once at the app's start.
         */
        @JvmStatic
        fun init() = ApplicationLifecycle.registerCallbacks(object : ActivityLifecycleListener() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                INSTANCE.activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                INSTANCE.activities.remove(activity)
            }
        })
    }
}
