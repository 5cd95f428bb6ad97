/*
 * Holds the selected tab type, starting at SUBTITLE. On selectTab it maps a page index to a type,
 * tells the control facade to switch tabs and records a tab change with the tracker.
 */
package vc.meeting.tabcontainer

import com.ss.android.vc.meeting.module.mm.tabcontainer.fragment.MMTabFragmentType
import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import com.ss.vc.base.platform.impl.Logger2
import tabtracker.MMTabTracker

class TabContainerControl(meetingServiceFacade: MeetingStateProvider,
                          controlFacade: TabControlFacade
) : MvpBasePresenter<Any, TabControlFacade>(
    meetingServiceFacade,
    controlFacade
), TabContainerView {

    private val TAG = "MMTabContainerControl"
    override fun getTAG(): String {
        return TAG
    }

    private var tabType = MMTabFragmentType.SUBTITLE

    init {
        // Logs a subtitle show at creation, matching the SUBTITLE start value of tabType.
        MMTabTracker.onSubtitleShow(meetingService.getVideoChat())
    }

    override fun getTabType(): MMTabFragmentType {
        return tabType
    }

    fun selectTab(position: Int) {
        Logger2.log(getTAG(), "[onTabSelected]", "position = $position")
        // An index that valueOf cannot map yields null, so tabType falls back to SUBTITLE.
        tabType = MMTabFragmentType.valueOf(position) ?: MMTabFragmentType.SUBTITLE
        controlFacade?.switchTabType(tabType)
        MMTabTracker.onTabChanged(meetingService.getVideoChat())
    }
}
