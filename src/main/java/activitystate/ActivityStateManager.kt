package activitystate

import android.app.Activity

/**
 * Tells which of the app's activities an activity is.
 */
interface ActivityStateManager {
    fun isMainActivity(activity: Activity): Boolean
}
