/*
 * Reports an activity as the main one only when it is a MainActivity.
 */
package com.ss.android.lark.main.app

import android.app.Activity
import activitystate.ActivityStateManager

class MainNavigator : ActivityStateManager {
    override fun isMainActivity(activity: Activity): Boolean = activity is MainActivity
}
