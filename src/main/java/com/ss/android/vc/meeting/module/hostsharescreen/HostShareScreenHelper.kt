/*
 * Helper for host screen sharing that forwards share text, dismisses the share box when it is
 * showing, and reports the current breakout room id.
 */
package com.ss.android.vc.meeting.module.hostsharescreen

import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.mvp.BasePresenter2

class HostShareScreenHelper(rootControl: RootControl): BasePresenter2(rootControl) {

    fun sendShareText(text: String) {
        rootControl.getShareTextControl().sendShareText(text)
    }

    fun closeShareBox() {
        // A null anywhere along this chain counts as not shown, so dismiss is skipped.
        val isShareBoxShow = meetingService?.rtcContext?.rootControl?.getShareBoxControl()?.isShareBoxActive() == true
        if (isShareBoxShow)
            meetingService?.rtcContext?.rootControl?.getShareBoxControl()?.dismiss()
    }

    /**
     * Returns null outside a breakout room or when the room info is missing.
     */
    fun getBreakoutRoomId(): String? {
        var id: String? = null
        if (rootControl.getBreakoutRoomControl().isInBreakoutRoom()) {
            val info = rootControl.getBreakoutRoomControl().getCurrentRoomInfo()
            if (info != null)
                id = info.breakoutRoomId
        }
        return id
    }

}
