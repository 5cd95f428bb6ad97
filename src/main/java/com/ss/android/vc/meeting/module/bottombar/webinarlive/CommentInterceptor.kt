package com.ss.android.vc.meeting.module.bottombar.webinarlive

import android.app.Activity
import android.content.res.Configuration
import com.ss.android.vc.meeting.module.bottombar.BottomBarView2

/**
 * Opens the webinar live bar's panel for the tab that the audience asked for; the tracker keeps the
 * last tab asked for and when its panel was opened.
 */
class CommentInterceptor(private val activity: Activity, private val view: BottomBarView2.BottomBarFullView) {
    fun intercept(startTime: Long) {
        tracker.openedAt = startTime
        view.showPanel(activity, activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    class Tracker {
        var tab: Int? = null
            private set
        var openedAt = 0L

        fun record(tab: Int?) { this.tab = tab }
    }

    companion object {
        @JvmField
        val tracker = Tracker()
    }
}
