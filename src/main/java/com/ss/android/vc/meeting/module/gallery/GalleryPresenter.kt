/*
 * Serves the gallery as a thin delegate: it takes calls from the gallery view listener and the
 * GalleryControl2 and GalleryDataProvider contracts and passes each one on, mostly unchanged.
 * Tile, paging, scroll and grid-data calls go to the GalleryControl, and drawing and layout calls
 * go to the GalleryViewControl. Meeting-state queries go either to the GalleryRouter or to
 * meetingService. Most calls through control, viewControl, router or meetingService sit behind a
 * null check, so a missing collaborator makes them do nothing or return null or false. Calls
 * through galleryRouter are made directly, and the presenter keeps no state beyond that router
 * reference and its log tag.
 */
package com.ss.android.vc.meeting.module.gallery

import android.view.View
import com.ss.android.vc.common.utils.VCDeviceUtils
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantInfo
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.framework.meeting.rtcstream.StreamManagerGlobal
import com.ss.android.vc.meeting.module.connection.connectstate.WeakNetworkListener
import com.ss.android.vc.meeting.module.gridcontent.TriggerType
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.meeting.utils.ActiveSpeakerCalculator
import datacontrol.MeetingDataControl
import meetingflags.MeetingFlags
import meetingstate.CallMeStateHolder
import meetingstate.MeetingStates
import participant.ParticipantListener
import meeting.events.MeetingSession

import java.util.HashSet

/**
 * Built from the gallery's control, view control and router. The router goes to the base presenter
 * and is also kept in galleryRouter, so both names refer to the same object.
 */
class GalleryPresenter(control: GalleryControl, viewControl: GalleryViewControl, router: GalleryRouter) : MvpPresenter<GalleryControl, GalleryViewControl, GalleryRouter>(control, viewControl, router), GalleryView.GalleryViewListener, GalleryControl2, GalleryDataProvider {
    /**
     * Same router instance as the base class's router, held here with a non-null type. Methods
     * that use galleryRouter call it directly, while methods that use router check it for null
     * first.
     */
    private val galleryRouter: GalleryRouter
    /**
     * Log tag returned by getTAG. It has no initializer and is assigned in the init block at the
     * end of the class.
     */
    private val TAG: String

    override fun getTAG(): String = TAG

    /**
     * When router is null nothing happens. Otherwise the router looks up the ShaderDividerView
     * with false as the lookup flag, where showPopup passes true.
     */
    override fun showMenu(anchor: View, isImmersed: Boolean) {
        if (router != null) {
            router.showMenu(anchor, isImmersed)
        }
    }

    override fun showPopup(anchor: View, isImmersed: Boolean) {
        if (router != null) {
            router.showPopup(anchor, isImmersed)
        }
    }

    override fun isCameraOn(): Boolean {
        return galleryRouter.isCameraOn()
    }

    override fun isMicOn(): Boolean {
        return galleryRouter.isMicOn()
    }

    override fun isMuted(): Boolean {
        return galleryRouter.isMuted()
    }

    override fun isRecording(): Boolean {
        return galleryRouter.isRecording()
    }

    override fun startShare() {
        galleryRouter.startShare()
    }

    override fun hideGallery() {
        if (control != null) {
            control.hideGallery()
        }
    }

    override fun onVideoSizeChanged(local: Boolean, rtcJoinId: String, width: Int, height: Int, rfps: Int) {
        if (viewControl != null) {
            viewControl.onVideoSizeChanged(local, rtcJoinId, width, height, rfps)
        }
    }

    /**
     * Returns the control's tiles keyed by string, or null when control is null, so callers must
     * handle a null map as well as an empty one.
     */
    override fun getParticipantItems(): Map<String, GalleryTile>? {
        return if (control != null) {
            control.getParticipantItems()
        } else null
    }

    override fun setAvailable(avaliable: Boolean) {
        if (control != null) {
            control.setAvailable(avaliable)
        }
    }

    /**
     * True only when meetingService exists, it returns a MeetingFlags object, and that object
     * reports enabled. Any missing link gives false.
     */
    override fun isGalleryShowing(): Boolean {
        if (meetingService != null) {
            val audioRouteFlag: MeetingFlags? = meetingService.getMeetingFlags()
            return (audioRouteFlag != null
                    && audioRouteFlag.isEnabled())
        }
        return false
    }

    override fun getMeetingId(): String {
        return galleryRouter.getMeetingId()
    }

    override fun detachView() {
        if (control != null) {
            control.detachView()
        }
    }

    /**
     * Null when meetingService is missing, so callers cannot tell that case apart from a service
     * that has no stream manager.
     */
    override fun getStreamManager(): StreamManagerGlobal? =
        if (meetingService != null) {
            meetingService.getStreamManager()
        } else null

    /**
     * Null, not zero, when control is missing, so a caller can tell "no control" apart from "no
     * pages".
     */
    override fun getPageCount(): Int? =
        if (control != null) {
            control.getPageCount()
        } else null

    override fun isAudioMuted(): Boolean? {
        return galleryRouter.isAudioMuted()
    }

    override fun setShowTitle(show: Boolean) {
        if (control != null) {
            control.setShowTitle(show)
        }
    }

    override fun setGalleryOpen(isOpen: Boolean) {
        if (viewControl != null) {
            viewControl.setGalleryOpen(isOpen)
        }
    }

    override fun removeParticipant(key: String) {
        if (viewControl != null) {
            viewControl.removeParticipant(key)
        }
    }

    override fun getViewMode(): ViewModeControl.ViewMode {
        return galleryRouter.getViewMode()
    }

    /**
     * Touches no popup view. It asks meetingService's ActiveSpeakerCalculator to run onPageInit,
     * and does nothing when either the service or the calculator is missing.
     */
    override fun dismissPopup() {
        if (meetingService != null) {
            val activeSpeakerCalculator: ActiveSpeakerCalculator? = meetingService.getActiveSpeakerCalculator()
            if (activeSpeakerCalculator != null) {
                activeSpeakerCalculator.onPageInit()
            }
        }
    }

    override fun notifyDataChanged() {
        if (viewControl != null) {
            viewControl.notifyDataChanged()
        }
    }

    override fun setGalleryAlpha(alpha: Float) {
        if (viewControl != null) {
            viewControl.setGalleryAlpha(alpha)
        }
    }

    /**
     * False when router is null. Otherwise it returns the router's answer, which comes from the
     * receive-screen control's sketch state.
     */
    override fun isFullScreen(): Boolean {
        return router != null && router.isFullScreen()
    }

    override fun setGridSize(size: Int) {
        if (control != null) {
            control.setGridSize(size)
        }
    }

    override fun scrollToPosition(startPosition: Int) {
        if (control != null) {
            control.scrollToPosition(startPosition)
        }
    }

    override fun setHideSelf(isHideMe: Boolean) {
        if (viewControl != null) {
            viewControl.setHideSelf(isHideMe)
        }
    }

    override fun refreshGalleryLayout() {
        if (viewControl != null) {
            viewControl.refreshLayout()
        }
    }

    /**
     * Tablets never get a layout change. For example, passing true on a pad sends false, because
     * isPad makes the second operand false, and passing false always sends false.
     */
    override fun setNeedChangeLayout(needChangeLayout: Boolean) {
        if (viewControl != null) {
            viewControl.setNeedChangeLayout(needChangeLayout && !VCDeviceUtils.isPad())
        }
    }

    override fun setScrollEndPosition(endPosition: Int) {
        if (control != null) {
            control.setScrollEndPosition(endPosition)
        }
    }

    override fun fetchParticipantName(participant: Participant?, listener: ParticipantListener?) {
        if (router != null) {
            router.fetchParticipantName(participant, listener)
        }
    }

    /**
     * Returns meetingService's RTC session, or null when there is no service.
     */
    override fun getMeetingComponent(): MeetingSession? =
        if (meetingService != null) {
            meetingService.getRtcSession()
        } else null

    /**
     * Registers the listener on meetingService's speaker calculator. When the service or
     * calculator is missing, nothing is registered, and later removal is then a no-op as well.
     */
    override fun addActiveSpeakerListener(listener: ActiveSpeakerCalculator.ActiveSpeakerListener) {
        if (meetingService != null) {
            val activeSpeakerCalculator: ActiveSpeakerCalculator? = meetingService.getActiveSpeakerCalculator()
            activeSpeakerCalculator?.addSpeakListener(listener)
        }
    }

    /**
     * Mirror of addActiveSpeakerListener, and it uses the same calculator lookup. It does nothing
     * when the service or calculator is missing.
     */
    override fun removeActiveSpeakerListener(listener: ActiveSpeakerCalculator.ActiveSpeakerListener) {
        if (meetingService != null) {
            val activeSpeakerCalculator: ActiveSpeakerCalculator? = meetingService.getActiveSpeakerCalculator()
            activeSpeakerCalculator?.removeSpeakListener(listener)
        }
    }

    /**
     * False when viewControl is null. Otherwise it returns the view control's own visibility flag.
     */
    override fun isGalleryVisible(): Boolean {
        return viewControl != null && viewControl.isVisible()
    }

    override fun isSharing(): Boolean? {
        return galleryRouter.isSharing()
    }

    override fun addConnectStateListener(listener: WeakNetworkListener) {
        galleryRouter.addConnectStateListener(listener)
    }

    override fun removeConnectStateListener(listener: WeakNetworkListener) {
        galleryRouter.removeConnectStateListener(listener)
    }

    /**
     * Returns meetingService's CallMeStateHolder, or null when the service is missing.
     */
    override fun getGridLayout(): CallMeStateHolder? =
        if (meetingService != null) {
            meetingService.getCallMeStateHolder()
        } else null

    /**
     * Null either when router is missing or when the router finds no MeetingDataControl.
     */
    override fun getVideoStateMonitor(): MeetingDataControl? {
        return if (router != null) {
            router.getVideoStateMonitor()
        } else null
    }

    override fun getLocalUser(): ByteviewUser? {
        return galleryRouter.getLocalUser()
    }

    override fun resetLayout() {
        if (viewControl != null) {
            viewControl.resetLayout()
        }
    }

    override fun isCallingCamera(): Boolean {
        return galleryRouter.isCallingCamera()
    }

    override fun showParticipantName(name: String, participant: Participant?) {
        if (viewControl != null) {
            viewControl.showName(name, participant)
        }
    }

    override fun onRollCallUserChanged(newRollCallUser: ByteviewUser?) {
        if (viewControl != null) {
            viewControl.onRollCallUserChanged(newRollCallUser)
        }
    }

    override fun isPanelShowing(): Boolean? {
        return galleryRouter.isPanelShowing()
    }

    /**
     * All six arguments pass unchanged to the control, including a null newEnterParticipants set.
     * Nothing happens when control is null.
     */
    override fun applyGridData(
        newAsJoinId: String,
        hasValidAS: Boolean,
        newParticipants: List<Participant>,
        triggerType: TriggerType,
        newEnterParticipants: HashSet<String>?,
        gridSortPathID: String
    ) {
        if (control != null) {
            control.applyGridData(newAsJoinId, hasValidAS, newParticipants, triggerType, newEnterParticipants, gridSortPathID)
        }
    }

    override fun setHasSpeaker(has: Boolean) {
        if (viewControl != null) {
            viewControl.setHasSpeaker(has)
        }
    }

    override fun refreshAll() {
        if (viewControl != null) {
            viewControl.refreshAll()
        }
    }

    override fun getVideoChat(): VideoChat? =
        if (meetingService != null) {
            meetingService.getVideoChat()
        } else null

    override fun getHostUser(): ByteviewUser? {
        return galleryRouter.getHostUser()
    }

    override fun release() {
        if (viewControl != null) {
            viewControl.release()
        }
    }

    override fun onViewReady() {
        if (viewControl != null) {
            viewControl.onViewReady()
        }
    }

    override fun setCanSubscribe(canSubscribe: Boolean) {
        if (control != null) {
            control.setCanSubscribe(canSubscribe)
        }
    }

    override fun resetStream() {
        galleryRouter.resetStream()
    }

    override fun isDraggable(): Boolean {
        return control.isDraggable()
    }

    /**
     * Null when control is missing. Otherwise it returns the control's speaker state.
     */
    override fun getSpeakerState(): Boolean? =
        if (control != null) {
            control.getSpeakerState()
        } else null

    override fun onPageChanged() {
        if (control != null) {
            control.onPageChanged()
        }
    }

    override fun moveItem(srcPosition: Int, targetPosition: Int) {
        if (control != null) {
            control.moveItem(srcPosition, targetPosition)
        }
    }

    /**
     * Answered by the static MeetingStates helper, which is given meetingService as it stands.
     */
    override fun isSpeakerShown(): Boolean {
        return MeetingStates.isSpeakerShown(meetingService)
    }

    override fun onItemRemoved(srcPosition: Int) {
        if (control != null) {
            control.onItemRemoved(srcPosition)
        }
    }

    override fun startRefresh() {
        if (control != null) {
            control.startRefresh()
        }
    }

    /**
     * Null when control is missing, which is separate from an empty participant list.
     */
    override fun getParticipants(): List<Participant>? {
        return if (control != null) {
            control.getParticipants()
        } else null
    }

    override fun clearLayout() {
        if (control != null) {
            control.clearLayout()
        }
    }

    override fun getParticipantUser(participant: Participant?): ParticipantInfo? {
        return galleryRouter.getParticipantUser(participant)
    }

    override fun isSpeakerMode(): Boolean {
        return galleryRouter.isSpeakerMode()
    }

    override fun isLowBandwidth(): Boolean {
        return galleryRouter.isLowBandwidth()
    }

    override fun toggleView() {
        galleryRouter.toggleView()
    }

    override fun isScreenShared(): Boolean {
        return galleryRouter.isScreenShared()
    }

    override fun isVideoEnabled(): Boolean {
        return galleryRouter.isVideoEnabled()
    }

    /**
     * Runs after the base presenter's constructor and assigns the two vals declared without
     * initializers. galleryRouter receives the constructor's router, and TAG gets the fixed class
     * tag.
     */
    init {
        galleryRouter = router
        TAG = "GalleryPresenter"
    }
}
