/*
 * Pushes live-stream state from the presenter into the meeting's root controls: whether the
 * meeting is live is read from the live control, while the living flag and audience count are
 * written to the status bar and then mirrored by refreshing the status panel's Living item.
 */
package livestream

import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.mvp.BaseRouter
import com.ss.android.vc.meeting.module.statuspanel.model.StatusPanelItemType

class LiveStreamRouter(rootControl: RootControl, rootViewControl: VCRootViewControl) : BaseRouter(rootControl, rootViewControl) {


    // 会中是否在直播
    fun isMeetingLive() = rootControl.getLiveControl().isLiving()

    fun updateLivingStatus(isLiving: Boolean) {
        rootControl.statusBarControl.updateIsLiving(isLiving);
        rootControl.statusPanelControl.updateItem(StatusPanelItemType.Living);
    }

    fun updateViewerCount(count: Int) {
        rootControl.statusBarControl.updateAudienceCount(count);
        rootControl.statusPanelControl.updateItem(StatusPanelItemType.Living);
    }
}
