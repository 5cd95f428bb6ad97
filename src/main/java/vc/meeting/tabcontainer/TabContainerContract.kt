package vc.meeting.tabcontainer

import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import com.ss.android.vc.meeting.module.orientation.OrientationAware
import com.ss.android.vc.mvpBase.MvpBaseView2

/**
 * Nests the listener through which the tab view reports a selected page index to its presenter.
 */
interface TabContainerContract :MvpBaseView2,OrientationAware {
    interface TabSelectionListener :MeetingMvpView{
        fun onTabSelected(position: Int): Unit
    }
}
