package com.bytedance.ee.bear.browser.plugin

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/** The owner of a plugin host's UI container: the activity, whose fragment manager shows the plugins' pages. */
class OwnerChecker(val activity: FragmentActivity, val container: View, val fragmentManager: FragmentManager) {
    /** Whether the owner still lives, so that plugins may be attached. */
    fun check(): Boolean = !activity.isFinishing && !activity.isDestroyed
}
