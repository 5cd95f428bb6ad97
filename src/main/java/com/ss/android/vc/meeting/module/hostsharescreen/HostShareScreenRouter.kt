/*
 * Carries out host screen-share navigation through the root control: opening the share box or
 * share controls, showing the bottom bar, and finishing a share. Both finishing paths refresh the
 * layout afterward.
 */
package com.ss.android.vc.meeting.module.hostsharescreen

import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.bottombar.BottomBarControl
import com.ss.android.vc.meeting.module.bottombar.BottomBarView2
import com.ss.android.vc.meeting.module.mvp.BaseRouter

class HostShareScreenRouter(
    rootControl: RootControl,
    rootViewControl: VCRootViewControl
) : BaseRouter(rootControl, rootViewControl), HostShareScreenActions {

    override fun routeToShareBox() {
        rootControl.getShareEntryControl().openShareBox()
    }

    override fun routeToShareControl() {
        rootControl.getShareEntryControl().openShareControl()
    }

    override fun routeToBottomBar() {
        rootControl.getBottomBarRouter().showBottomBar()
    }

    override fun routeDestroy() {
        // Ends the share first, so the layout refresh that follows reflects the state with no
        // share.
        rootControl.getShareScreenControl().endShare()
        rootControl.getLayoutControl().refreshLayout()
    }

    override fun getBottomBarControl() : BottomBarControl {
        // Unchecked cast that throws if the registered view control is missing or is not a
        // BottomBarControl.
        return rootViewControl.getViewControl(BottomBarView2::class.java) as BottomBarControl
    }

    override fun routeStop() {
        rootControl.getShareScreenControl().exitShare()
        rootControl.getLayoutControl().refreshLayout()
    }

}
