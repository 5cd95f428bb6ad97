/*
 * Tracks the foreground activity through callbacks that install registers; current() returns null
 * before install runs.
 */
package activitystack

import android.app.Activity
import android.app.Application
import com.ss.android.lark.appcontext.applifecycle.ActivityLifecycleListener
import java.lang.ref.WeakReference

/**
 * The activity the user sees now: the last one resumed, until it pauses.
 */
object ActivityHolder {
    /**
     * Weak, so holding it does not keep a gone activity alive.
     */
    @Volatile
    private var current: WeakReference<Activity>? = null

    @JvmStatic
    fun current(): Activity? = current?.get()

    @JvmStatic
    fun install(app: Application) {
        app.registerActivityLifecycleCallbacks(object : ActivityLifecycleListener() {
            override fun onActivityResumed(activity: Activity) {
                current = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                // Clears only when the pausing activity is the one held, so an older activity's
                // late pause cannot drop a newer resumed one.
                if (current?.get() === activity) current = null
            }
        })
    }
}
