package com.ss.android.vc.meeting.module.bottombar

import android.app.Activity
import com.ss.android.vc.statistics.event.EventRepository
import com.ss.android.vc.ui.inmeeting.immersed.ImmersedController
import dialog.MoreFunctionDialog
import meetingstatus.MeetingStatus2

/**
 * What the bottom bar's view control does for its presenter: the tips and states it shows, the
 * microphone's toggle and audio mode, and the leave request. Members with a body are no-op defaults.
 */
interface BottomBarControl {
    val eventRepo: EventRepository?

    fun showRecordingTip()

    fun isCaptionsOn(): Boolean

    fun onTranscribeStatusChange(isTranscribing: Boolean)

    fun hideReactionPanel()

    fun disableViewAfterHangup()

    fun isLobbyEnabled(): Boolean

    fun showAudienceTip()

    fun onLeaveRequested()

    fun toggleMicState()

    fun updateMobileCallingStatus(isBusy: Boolean)

    fun updateAudioMode(mode: Int)

    fun setAutoMuteUser(autoMute: Boolean)

    fun refreshBar()

    fun updateReactionCount(reactionCountFormatStr: String) {}

    fun setImmersedController(controller: ImmersedController?) {}

    fun refreshToolbarBadge() {}

    fun setTipsVisible(show: Boolean) {}

    fun onToolbarModuleReady() {}

    fun getMeetingStatus(): MeetingStatus2? = null

    fun refreshAudioMode(pageIndex: Int) {}

    fun refreshGlDialog() {}

    fun showBottomBarDialog(activity: Activity?, listener: MoreFunctionDialog.Listener) {}

    fun showControlDialog(activity: Activity?) {}

    fun setCanShow(canShow: Boolean) {}

    fun onStopSharing() {}

    fun setLocalOpen(isLocalOpen: Boolean) {}

    fun onLayoutChanged() {}

    fun closeDialog() {}
}
