/*
 * Answers the gallery's questions about meeting state and carries out its meeting-level actions by
 * reaching into the root controls. Most methods fetch one sub-control from rootControl, or the
 * ShaderDividerView from rootViewControl, and read or call one member on it. The router declares
 * no fields of its own. Where a sub-control getter can yield null, the method falls back to false,
 * null or doing nothing. GalleryPresenter calls these methods through its galleryRouter field.
 */
package com.ss.android.vc.meeting.module.gallery

import android.view.View
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantInfo
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.connection.connectstate.WeakNetworkListener
import com.ss.android.vc.meeting.module.mvp.BaseRouter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.module.inmeeting.shaderdivider.ShaderDividerView
import com.ss.vc.core.inmeeting.model.MeetingData
import datacontrol.InternalDataControl
import follow.content.IFollowContentModel
import datacontrol.MeetingDataControl
import meetingstate.MeetingInfo
import participant.ParticipantListener

class GalleryRouter(rootControl: RootControl, rootViewControl: VCRootViewControl) : BaseRouter(rootControl, rootViewControl), GalleryDataProvider {
    /**
     * Finds the ShaderDividerView with false as findComponent's second argument. It does nothing
     * when no view comes back.
     */
    fun showMenu(anchor: View, isImmersed: Boolean) {
        val shaderDividerView = rootViewControl.findComponent(ShaderDividerView::class.java, false) as ShaderDividerView?
        shaderDividerView?.showMenu(anchor, isImmersed)
    }

    override fun isCameraOn(): Boolean {
        return rootControl.getCameraControl().isCameraOn()
    }

    /**
     * The result comes from the whiteboard control: true only when such a control exists and its
     * view mode is on, and false when there is none.
     */
    override fun isMicOn(): Boolean {
        val whiteboard = rootControl.getWhiteboardControl()
        return whiteboard != null && whiteboard.isViewModeOn()
    }

    override fun isMuted(): Boolean {
        return rootControl.getMeetingControl().isMuted()
    }

    override fun startShare() {
        rootControl.getFullscreenVideoControl()?.startShare()
    }

    /**
     * Same lookup as showMenu but with true as the second argument. It does nothing when no
     * ShaderDividerView is found.
     */
    fun showPopup(anchor: View, isImmersed: Boolean) {
        val shaderDividerView = rootViewControl.findComponent(ShaderDividerView::class.java, true) as ShaderDividerView?
        shaderDividerView?.showPopup(anchor, isImmersed)
    }

    override fun isRecording(): Boolean {
        return rootControl.getMeetingState().isRecordingActive()
    }

    /**
     * Resolves IFollowContentModel from the meeting session's model container by its key. The
     * result is true only when the model resolves and reports follow active. Although the type
     * allows null, the method returns false, never null, when the container or model is missing.
     */
    override fun isAudioMuted(): Boolean? {
        val followContentModel: IFollowContentModel? = rootControl.meetingSession().modelContainer?.resolveModel<IFollowContentModel>(IFollowContentModel.key)
        return followContentModel != null && followContentModel.isFollowActive()
    }

    /**
     * Returns the data control only when it is a MeetingDataControl. Any other
     * InternalDataControl, or null, gives null.
     */
    override fun getVideoStateMonitor(): MeetingDataControl? {
        val dataControl: InternalDataControl? = rootControl.getDataControl()
        return if (dataControl is MeetingDataControl) {
            dataControl
        } else null
    }

    /**
     * True only when a receive-screen control exists and its sketch is on.
     */
    fun isFullScreen(): Boolean {
        val receiveScreenControl = rootControl.getReceiveScreenControl()
        return receiveScreenControl != null && receiveScreenControl.isSketchOn()
    }

    override fun getMeetingId(): String {
        return rootControl.getMeetingState().getMeetingId()
    }

    override fun isScreenShared(): Boolean {
        return rootControl.getMeetingControl().isScreenShared()
    }

    override fun isVideoEnabled(): Boolean {
        return rootControl.getMeetingState().isLocalVideoEnabled()
    }

    override fun getViewMode(): ViewModeControl.ViewMode {
        return rootControl.getViewModeControl().getViewMode()
    }

    /**
     * Uses the overlay control's show state. A missing overlay control makes the elvis fallback
     * return false.
     */
    override fun isSpeakerMode(): Boolean {
        val overlayControl = rootControl.getOverlayControl()
        return overlayControl?.isShow() ?: false
    }

    override fun toggleView() {
        rootControl.getMeetingControl().toggleView()
    }

    override fun isSharing(): Boolean? {
        return rootControl.getShareControl().isSharing()
    }

    override fun isLowBandwidth(): Boolean {
        return rootControl.getMeetingControl().isLowBandwidth()
    }

    override fun addConnectStateListener(listener: WeakNetworkListener) {
        rootControl.getConnectStateControl().addConnectStateListener(listener)
    }

    override fun removeConnectStateListener(listener: WeakNetworkListener) {
        rootControl.getConnectStateControl().removeConnectStateListener(listener)
    }

    /**
     * Resets the stream of the show-as-in-main-screen control. It does nothing when that control
     * is absent.
     */
    override fun resetStream() {
        val showAsInMainScreenControl = rootControl.getShowAsInMainScreenControl()
        showAsInMainScreenControl?.resetStream()
    }

    override fun getLocalUser(): ByteviewUser? {
        return rootControl.getMeetingState().getSelfUser()
    }

    /**
     * Skipped when there is no fullscreen video control, in which case the listener gets no
     * callback from here.
     */
    override fun fetchParticipantName(participant: Participant?, listener: ParticipantListener?) {
        val fullscreenVideoControl = rootControl.getFullscreenVideoControl()
        if (fullscreenVideoControl != null) {
            fullscreenVideoControl.fetchParticipantName(participant, listener)
        }
    }

    override fun isPanelShowing(): Boolean? {
        return rootControl.getPanelControl().isPanelShowing()
    }

    /**
     * True only when a subtitle control exists and reports isHost. A missing control gives false.
     */
    override fun isCallingCamera(): Boolean {
        val subtitleControl = rootControl.getSubtitleControl()
        return subtitleControl != null && subtitleControl.isHost()
    }

    /**
     * Reads the host participant from the meeting state's host helper. The result is null when
     * there is no host participant.
     */
    override fun getHostUser(): ByteviewUser? {
        return rootControl.getMeetingState().getHostHelper().getHostParticipant()?.user
    }

    /**
     * Walks meeting service, then meeting data, then meeting info, and returns null at the first
     * missing link. For example, service present but meeting data null returns null without
     * consulting the participant. Only when all three exist does the participant go to
     * getParticipantInfo.
     */
    override fun getParticipantUser(participant: Participant?): ParticipantInfo? {
        val meetingService: MeetingStateProvider? = getMeetingService()
        if (meetingService != null) {
            val meetingData: MeetingData? = meetingService.getMeetingData()
            if (meetingData != null) {
                val meetingInfo: MeetingInfo? = meetingData.getMeetingInfo()
                if (meetingInfo != null) {
                    return meetingInfo.getParticipantInfo(participant)
                }
            }
        }
        return null
    }
}
