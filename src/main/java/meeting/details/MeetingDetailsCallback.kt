/*
 * Declares the details updated, collapsed and expanded events twice: on the control side, and on
 * the nested listener that MeetingDetailsControl forwards them to.
 */
package meeting.details

import com.ss.android.vc.mvpBase.MvpBaseView
import com.ss.android.vc.mvpBase.MvpListener

import meeting.events.CommentSender

interface MeetingDetailsCallback : MvpBaseView, CommentSender {
    interface MeetingDetailsListener : MvpListener {
        fun onDetailsUpdated()
        fun onDetailsCollapsed()
        fun onDetailsExpanded()
    }

    fun onDetailsUpdated()

    fun onDetailsCollapsed()

    fun onDetailsExpanded()

}
