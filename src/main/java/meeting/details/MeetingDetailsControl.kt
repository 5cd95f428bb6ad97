/*
 * Relays details events to its control listener: each of onDetailsUpdated, onDetailsCollapsed and
 * onDetailsExpanded calls the same method on _getControlListener(). Nothing happens when that
 * listener is null. The presenter-creation hook does nothing, and getTAG returns a fixed log tag.
 */
package meeting.details

import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider

class MeetingDetailsControl(meetingServiceFacade: MeetingStateProvider, controlFacade: MeetingDetailsControlFacade) :
            MvpBasePresenter<MeetingDetailsCallback.MeetingDetailsListener, MeetingDetailsControlFacade>(meetingServiceFacade, controlFacade),
            MeetingDetailsCallback {
    override fun getTAG(): String {
        return TAG
    }

    override fun onPresenterCreate() {
    }

    override fun onDetailsUpdated() {
        _getControlListener()?.onDetailsUpdated()
    }

    override fun onDetailsCollapsed() {
        _getControlListener()?.onDetailsCollapsed()
    }

    override fun onDetailsExpanded() {
        _getControlListener()?.onDetailsExpanded()
    }

    companion object {
       private const val TAG = "MeetingDetailsControl"
    }
}
