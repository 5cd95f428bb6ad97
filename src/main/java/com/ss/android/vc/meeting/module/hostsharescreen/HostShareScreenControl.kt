package com.ss.android.vc.meeting.module.hostsharescreen

import com.ss.android.vc.entity.VideoChatInMeetingInfo

/**
 * Shares this device's screen in a meeting: asks whether it may, tells whether it does, stops it.
 * Its callback hears the share change.
 */
interface HostShareScreenControl {
    interface Callback {
        fun onShareStateChanged()

        fun onMeetingInfoChanged(meetingInfo: VideoChatInMeetingInfo?)
    }

    /** Tells onPermission whether the self may share its screen, once the user agreed (isChecked). */
    fun requestPermission(isChecked: Boolean, onPermission: (Boolean) -> Unit)

    fun isSharing(): Boolean

    fun stopShare()

    /** The bottom bar's share listeners and tips: a control without them ignores them. */
    fun addHostShareListener(listener: HostShareScreenListener) {}

    fun removeHostShareListener(listener: HostShareScreenListener) {}

    fun showShareTips() {}

    /** Ends the self's share as the in-meeting screen goes. */
    fun releaseHostShare()
}
