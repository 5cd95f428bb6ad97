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
         * Called once at the app's start, when no activity of the app lives yet.
         */
        @JvmStatic
        fun init() {
            INSTANCE.activities.clear()
            ApplicationLifecycle.registerCallbacks(INSTANCE.tracker)
        }
    }

    private val tracker = object : ActivityLifecycleListener() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activities.add(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            activities.remove(activity)
        }
    }
}
