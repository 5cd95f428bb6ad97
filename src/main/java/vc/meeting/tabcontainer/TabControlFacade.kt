/*
 * Applies a tab switch to the meeting. For SUBTITLE or SUMMARY it logs the show, marks that tab's
 * control selected and the other unselected, and tells MmQuotaHelper the current tab type. Any
 * other type does nothing.
 */
package vc.meeting.tabcontainer

import com.ss.android.lark.mm.module.detail.quota.MmQuotaHelper
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.mm.tabcontainer.fragment.MMTabFragmentType
import com.ss.android.vc.meeting.module.mvp.BasePresenter2
import tabtracker.MMTabTracker

class TabControlFacade(rootControl: RootControl) : BasePresenter2(rootControl) {
    fun switchTabType(tabType:MMTabFragmentType){
        when(tabType){
            MMTabFragmentType.SUBTITLE ->{
                // A missing meeting service or control is skipped by the safe calls rather than
                // failing.
                MMTabTracker.onSubtitleShow(this.getMeetingService()?.videoChat)
                this.rootControl.getSubtitleControl()?.setTabSelected(true);
                this.rootControl.getSummaryControl()?.setTabSelected(false);
                // Converts to the separate MMTabFragmentType of the mm vcapi package, which uses
                // the same SUBTITLE and SUMMARY names.
                MmQuotaHelper.setCurrentTabType(com.ss.android.lark.mm.vcapi.MMTabFragmentType.SUBTITLE)
            }
            MMTabFragmentType.SUMMARY ->{
                MMTabTracker.onSummaryShow(this.getMeetingService()?.videoChat)
                this.rootControl.getSummaryControl()?.setTabSelected(true);
                this.rootControl.getSubtitleControl()?.setTabSelected(false);
                MmQuotaHelper.setCurrentTabType(com.ss.android.lark.mm.vcapi.MMTabFragmentType.SUMMARY)
            }
            else -> {}
        }
    }

}
