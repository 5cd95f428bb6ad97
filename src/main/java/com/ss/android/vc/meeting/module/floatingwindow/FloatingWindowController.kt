package com.ss.android.vc.meeting.module.floatingwindow

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.ss.android.vc.meeting.framework.meeting.DisplayMode
import com.ss.android.vc.meeting.module.RootControl

/**
 * Takes the meeting screen to its floating window: after the delay, the meeting's task goes to the
 * back and the meeting goes on, floating, until its screen shows again.
 */
class FloatingWindowController(private val rootControl: RootControl) {
    var isFloating = false
        private set
    var launchType: FloatWindowLaunchType? = null
        private set

    fun openFloatingWindow(delayMillis: Long, type: FloatWindowLaunchType) {
        launchType = type
        rootControl.rootViewControl?.meetingViewHost?.activity?.let { show(it, delayMillis.toInt()) }
    }

    fun show(activity: Activity, delay: Int) {
        Handler(Looper.getMainLooper()).postDelayed({
            isFloating = true
            rootControl.meetingData?.getMeetingInfo()?.displayMode = DisplayMode.FLOATING_WINDOW.ordinal
            activity.moveTaskToBack(true)
        }, delay.toLong())
    }

    fun onScreenShown() {
        isFloating = false
        rootControl.meetingData?.getMeetingInfo()?.displayMode = DisplayMode.NORMAL.ordinal
    }

    fun isShowing(activity: Activity?): Boolean? = isFloating
}
