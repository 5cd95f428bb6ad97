/*
 * Answers grid content queries and commands by reaching into the sub-controls of the root control,
 * such as connection state, receive-screen, permission, custom participant order, whiteboard,
 * fullscreen video, host share-screen, audio and the current user provider. For the bottom bar it
 * goes through the root view control instead. The router keeps no state of its own and reads these
 * controls at call time. Null handling differs per member: some use safe calls and return null or
 * false when a sub-control is absent, others dereference it directly.
 */
package com.ss.android.vc.meeting.module.gridcontent

import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.bottombar.BottomBarControl
import com.ss.android.vc.meeting.module.bottombar.BottomBarView2
import com.ss.android.vc.meeting.module.connection.connectstate.WeakNetworkListener
import com.ss.android.vc.meeting.module.mvp.BaseRouter
import datacontrol.MeetingDataControl
import participant.ParticipantListener

class GridContentRouter(rootControl: RootControl, rootViewControl: VCRootViewControl) :
    BaseRouter(rootControl, rootViewControl) {
    fun removeConnectStateListener(listener: WeakNetworkListener) {
        this.rootControl.connectStateControl.removeConnectStateListener(listener)
    }

    fun getMeetingSessionOrNull(): MeetingDataControl? {
        return this.rootControl.meetingDataControl
    }


    val isReceivingScreen: Boolean
        get() {
            val receiveScreenControl = rootControl.receiveScreenControl
            // Yields false both when no receive-screen control exists and when that control
            // reports no remote sharing.
            return receiveScreenControl != null && receiveScreenControl.isRemoteSharing()
        }

    val isScreenSharing: Boolean?
        get() {
            val receiveScreenControl = this.rootControl.receiveScreenControl
            // Unlike isReceivingScreen, this yields null rather than false when no receive-screen
            // control exists, so a caller can tell an unknown state from not sharing.
            return if (receiveScreenControl != null) receiveScreenControl.isSharing() else null
        }

    fun isDialogShowing(): Boolean? {
        val control = rootControl.overlayControl
        // Null when no overlay control exists, otherwise the overlay's isShow flag.
        return control?.isShow
    }
    val isInMeetingShare: Boolean
        get() {
            val permissionControl = this.rootControl.permissionControl
            // False when no permission control exists or when it reports no permission.
            return permissionControl != null && permissionControl.hasPermission()
        }

    fun isOrderSupported(type: Int): Boolean? {
        val presenter = this.rootControl.customParticipantOrderPresenter
        return presenter?.isOrderSupported(type)
    }

    fun isSpeakerModeOn(): Boolean? {
        val presenter = this.rootControl.customParticipantOrderPresenter
        return presenter?.isSpeakerModeOn()
    }

    fun isGridVideoOn(): Boolean {
        // Reports the permission control's checked flag, not its hasPermission result used by
        // isInMeetingShare.
        return rootControl.permissionControl.isPermissionChecked
    }

    fun notifyParticipantOrder(participants: List<Participant>?) {
        this.rootControl.customParticipantOrderPresenter.onParticipantOrderChanged(participants)
    }

    fun updateParticipants(participants: List<Participant>) {
        this.rootControl.customParticipantOrderPresenter?.updateParticipants(participants)
    }

    fun getWhiteboardInfo(): WhiteboardInfo? {
        val whiteboardControl = this.rootControl.whiteboardControl
        return whiteboardControl?.getWhiteboardInfo()
    }

    fun resetSpeakerView() {
        this.rootControl.customParticipantOrderPresenter.resetSpeakerView()
    }

    fun isFullscreenShowing(): Boolean {
        val fullscreenVideoControl = this.rootControl.fullscreenVideoControl
        return fullscreenVideoControl.isShowing()
    }

    fun isCurrentPageFull(): Boolean {
        val control = this.rootControl.customParticipantOrderPresenter
        return control.isCurrentPageFull()
    }

    fun setGridOpen(isOpen: Boolean) {
        this.rootControl.customParticipantOrderPresenter?.setGridOpen(isOpen)
    }

    fun isLocalVideoOn(): Boolean {
        return this.rootControl.currentUserProvider.isLocalVideoOn
    }

    fun isAudioOn(): Boolean {
        return this.rootControl.audioControl.isAudioOn
    }

    /**
     * Whether the meeting is recorded.
     */
    fun isRecordingEnabled(): Boolean {
        return this.rootControl.meetingStateProvider.isRecordingActive
    }

    fun isHostSharing(ignoreHost: Boolean): Boolean {
        return this.rootControl.customParticipantOrderPresenter.isHostSharing(ignoreHost)
    }

    fun isWhiteboardShowing(): Boolean? {
        val whiteboardControl = this.rootControl.whiteboardControl
        return whiteboardControl?.isWhiteboardVisible()
    }

    val maxGridCount: Int
        get() = this.rootControl.gridConfigControl.maxGridCount

    fun getBottomBarControl(): BottomBarControl? {
        // Looks up the view control registered for BottomBarView2 and casts it; a null lookup
        // stays null, while a non-null control of another type would throw ClassCastException.
        return this.rootViewControl.findControl(BottomBarView2::class.java) as BottomBarControl?
    }

    fun isScreenShareActive(): Boolean? {
        val hostShareScreenControl = this.rootControl.hostShareScreenControl
        return hostShareScreenControl?.isSharing()
    }

    fun stopShare() {
        val control = this.rootControl.hostShareScreenControl
        control?.stopShare()
    }

    fun requestPermission(isChecked: Boolean, onPermission: (Boolean) -> Unit) {
        val control = this.rootControl.hostShareScreenControl
        // With no host share-screen control the function returns without calling onPermission;
        // otherwise that control's requestPermission decides when the callback runs.
        control?.let {
            return it.requestPermission(isChecked, onPermission)
        }
    }

    fun isLayoutLocked(): Boolean? {
        val control = this.rootControl.customParticipantOrderPresenter
        return control?.isLayoutLocked()
    }

    fun clearFullscreenVideo() {
        this.rootControl.fullscreenVideoControl.clearVideo()
    }

    fun dismissBottomPanel() {
        // Does nothing when no view mode manager exists.
        this.rootControl.viewModeManager?.dismissBottomPanel()
    }

    fun addConnectStateListener(listener: WeakNetworkListener) {
        this.rootControl.connectStateControl.addConnectStateListener(listener)
    }

    fun subscribeParticipantVideo(p: Participant?, listener: ParticipantListener?) {
        this.rootControl.fullscreenVideoControl?.subscribeVideo(p, listener)
    }

    fun hideTopBar() {
        val control = this.rootControl.topBarView
        // The top bar is hidden by releasing the top bar view; nothing happens if that view is
        // absent.
        control?.release()
    }

    val isVideoMuted: Boolean?
        get() {
            // Null when the current user provider is absent.
            return this.rootControl.currentUserProvider?.isVideoMuted
        }
}
