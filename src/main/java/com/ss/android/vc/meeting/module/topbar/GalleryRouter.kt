/*
 * Connects the top bar to the meeting's state and to the other modules, through the root control,
 * the root view control and the meeting service. Commands forward to a module's control, and
 * questions read the meeting service or a control. A control that is null turns a command into a
 * no-op and a question into false or null. Several methods are aliases of one another (the mic,
 * speaker, panel and popup ones), so changing one changes every caller of its alias. The only
 * state kept here is the hide-me flag.
 */
package com.ss.android.vc.meeting.module.topbar

import com.ss.android.vc.meeting.module.subtitle.realtime.mvp.SubtitleView
import android.app.Activity
import android.content.res.Configuration
import android.view.View
import com.ss.android.vc.entity.AudioDevice
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo
import com.ss.android.vc.lark.guidetips.VideoChatGuideConstants.GuideType
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCBreakoutRoomInfo
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.audio.AudioType
import com.ss.android.vc.meeting.module.audio.MeetingAudioManager
import com.ss.android.vc.meeting.module.breakoutroom.IBreakoutRoomControl
import com.ss.android.vc.meeting.module.mvp.BaseRouter
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.module.inmeeting.controlpanel.repo.PanelRepo
import com.ss.android.vc.module.inmeeting.shaderdivider.ShaderDividerView

/**
 * The top bar's router: what the top bar asks of the meeting and of the other modules (audio and
 * video, share, record, breakout rooms, view mode, panels), through the root control. A module that
 * is not there leaves its part out: commands do nothing and questions answer no.
 */
class GalleryRouter(rootControl: RootControl, rootViewControl: VCRootViewControl) : BaseRouter(rootControl, rootViewControl) {
    /**
     * Set only by setHideMe, and returned by isHideMe without asking the gallery. It changes even
     * when there is no gallery control.
     */
    private var hideMe = false

    /**
     * Resolved again on each read. It is null when the view host or its activity is missing, and
     * then isLandscape answers false.
     */
    private val activity: Activity? get() = rootViewControl.meetingViewHost?.activity

    // the self participant's microphone, camera and speaker
    fun setChecked(isChecked: Boolean, needRefresh: Boolean) = setMicMuted(!isChecked)
    /**
     * Checked means unmuted, so true becomes setMicMuted(false). needRefresh is not used.
     */
    fun setMicMuted(isMuted: Boolean) = rootControl.audioVideoControl?.setMicMuted(isMuted, false)
    /**
     * getMuteState is the inverse of isAudioOn. isAudioOn and isMicOn below return the same
     * service value.
     */
    fun getMuteState(): Boolean = !meetingService.isAudioOn
    fun isAudioOn(): Boolean = meetingService.isAudioOn
    fun isMicOn(): Boolean = meetingService.isAudioOn
    /**
     * Sends the current state back to the audio control. With the mic on, this calls
     * setMicMuted(false).
     */
    fun refreshAudioStatus() = setMicMuted(!meetingService.isAudioOn)
    /**
     * The same inverse mapping as refreshAudioStatus, but through setMuteState instead of
     * setMicMuted.
     */
    fun clearAudioButtonStatus() = rootControl.audioVideoControl?.setMuteState(!meetingService.isAudioOn, false)
    /**
     * Checked means the camera is not muted.
     */
    fun setCameraChecked(isChecked: Boolean) = setVideoMute(!isChecked)
    fun setVideoMute(isMuted: Boolean) = rootControl.audioVideoControl?.setVideoMute(isMuted)
    /**
     * isVideoOn and isHideCamera read two different service fields (isLocalCameraOn and
     * isVideoMuted), so they are not simply inverses of each other.
     */
    fun isVideoOn(): Boolean = meetingService.isLocalCameraOn
    fun isHideCamera(): Boolean = meetingService.isVideoMuted
    /**
     * Applies the service's isVideoMuted value again through setVideoMute.
     */
    fun refreshVideoStatus() = setVideoMute(meetingService.isVideoMuted)
    fun closeBeauty() = rootControl.deviceStateControl?.resetState()
    /**
     * Any audio type other than Speaker counts as off here.
     */
    fun isSpeakerOn(): Boolean = MeetingAudioManager.getInstance().type == AudioType.Speaker
    fun setSpeaker(on: Boolean) = MeetingAudioManager.getInstance().switchAudio(if (on) AudioDevice.SPEAKER else AudioDevice.EARPIECE)
    /**
     * Toggles between SPEAKER and EARPIECE only. From any type other than Speaker, it switches to
     * the speaker.
     */
    fun switchSpeaker() = setSpeaker(!isSpeakerOn())
    /**
     * The local flag is written first, so isHideMe answers the new value even without a gallery.
     */
    fun setHideMe(isHideMe: Boolean) {
        hideMe = isHideMe
        rootControl.gallery?.setHideSelf(isHideMe)
    }
    /**
     * isNotify is ignored.
     */
    fun setHidden(isHide: Boolean, isNotify: Boolean) = setHideMe(isHide)
    fun isHideMe(): Boolean = hideMe
    fun isAudienceMode(): Boolean = meetingService.meetingRole == ParticipantMeetingRole.WEBINAR_ATTENDEE
    /**
     * The listener is enabled for every role except the webinar attendee.
     */
    fun isListenerEnabled(): Boolean = !isAudienceMode()
    fun isCallMeMode(): Boolean = rootControl.callMeControl?.isCallMeActive() == true
    fun isMeetingHost(): Boolean = meetingService.hostHelper?.isHostOrCoHostSelf == true
    fun previewParticipant() = rootControl.gallery?.refreshGalleryLayout()

    // sharing, whiteboard and documents
    fun isShareEnabled(): Boolean = rootControl.shareEntryControl != null
    /**
     * Stopping a share goes through the audio/video control, not the share entry control.
     */
    fun stopShare() = rootControl.audioVideoControl?.stopSharing()
    fun getShareUser(): ByteviewUser? = meetingService.screenShareData?.participant
    fun isSharing(): Boolean = meetingService.sharingController?.isSharing() == true
    fun updateShareState() = rootControl.layoutControl?.refreshLayout()
    fun isMobileShareMirror(): Boolean = meetingService.isHostShareScreen
    fun whiteboardInfo(): WhiteboardInfo? = rootControl.whiteboardControl?.getWhiteboardInfo()
    fun isWhiteboardActive(): Boolean = meetingService.isWhiteboardActive
    fun isWhiteboardSharing(): Boolean = rootControl.whiteboardControl?.isWhiteboardShared() == true
    fun isDocShared(): Boolean = meetingService.isFollowing
    /**
     * True only while a document is followed and the activity is landscape. It is false when there
     * is no activity.
     */
    fun isDocLandscape(): Boolean = isDocShared() && isLandscape()

    // record, captions, live and countdown
    fun isRecording(): Boolean = rootControl.recordControl?.isRecording() ?: meetingService.isRecordingActive
    /**
     * Reads the service alone. isRecording prefers the record control's answer and falls back to
     * this value only when there is no record control.
     */
    fun isRecordingStarted(): Boolean = meetingService.isRecordingActive
    /**
     * Null when the meeting has no host helper.
     */
    fun getRecordEnabled(): Boolean? = meetingService.hostHelper?.isCanManageMeeting
    /**
     * onRecordClick toggles, so it is called only when the wanted state differs from isRecording.
     * For example, recording with isChecked false gives one click. Without a record control,
     * nothing happens.
     */
    fun setRecordChecked(isChecked: Boolean) {
        if (isChecked != isRecording()) rootControl.recordControl?.onRecordClick()
    }
    fun stopRecording() = setRecordChecked(false)
    /**
     * This and the next two ignore their arguments and only ask the status bar to read the meeting
     * again.
     */
    fun updateNetworkIcon(isShow: Boolean, networkIconType: TopBarControl.NetworkIconType) = rootControl.statusBarControl?.notifyChanged()
    fun showRecordingTips() = rootControl.statusBarControl?.notifyChanged()
    fun updateRecordStatus() = rootControl.statusBarControl?.notifyChanged()
    fun isCaptionOn(): Boolean = rootControl.subtitleControl?.isSubtitleDisplayed() == true
    /**
     * Captions are turned on through the SubtitleView control looked up by class, not through
     * subtitleControl.
     */
    fun startCaption() = rootControl.getControl(SubtitleView::class.java)?.doChangeSubtitleOnOff(true)
    fun getLiveState(): Boolean = meetingService.isLiveOn
    fun getCountdown(): Boolean? = rootControl.countDownControl?.isCountdownStarted()
    fun getMeetingStatus(): Boolean = meetingService.isMeetingStarted
    fun isLocked(): Boolean = meetingService.videoChat?.videoChatSettings?.isLocked == true
    /** Unknown (null): the meeting's settings hold no rehearsal state. */
    fun isRehearsal(): Boolean? = null
    fun isViewingEnabled(): Boolean = meetingService.isMeetingStarted && !meetingService.isAudioOnlyMode
    fun isInterpreter(): Boolean = meetingService.isInterpreting
    fun getUnreadCount(): Int? = rootControl.chatControl?.getUnreadCount()
    /**
     * The badge cleared is the breakout room control's badge.
     */
    fun clearBadge() = rootControl.breakoutRoomControl?.clearBadge()

    // breakout rooms
    fun getBreakoutRoomInfo(): VCBreakoutRoomInfo? = rootControl.breakoutRoomControl?.getCurrentRoomInfo()
    fun isBreakoutRoom(): Boolean = rootControl.breakoutRoomControl?.isInBreakoutRoom() == true
    /**
     * Adding and removing a listener are both forwarded as-is, null included. Without a breakout
     * room control, they do nothing.
     */
    fun setBreakoutListener(listener: IBreakoutRoomControl.BreakoutRoomAssignListener?) = rootControl.breakoutRoomControl?.addAssignListener(listener)
    fun removeBreakoutListener(listener: IBreakoutRoomControl.BreakoutRoomAssignListener?) = rootControl.breakoutRoomControl?.removeAssignListener(listener)

    // view mode and layout
    fun getViewMode(): ViewModeControl.ViewMode? = rootControl.viewModeControl?.viewMode
    /**
     * Switches without forcing a refresh.
     */
    fun setViewMode(viewMode: ViewModeControl.ViewMode) {
        switchViewMode(viewMode, false, false, false)
    }
    /**
     * Returns false when there is no view mode control. Otherwise it returns whether the control's
     * mode equals the requested one after the switch. uiSwitchThumbnail and fromSwitchPanelClick
     * are not used.
     */
    fun switchViewMode(mode: ViewModeControl.ViewMode, forceRefresh: Boolean, uiSwitchThumbnail: Boolean, fromSwitchPanelClick: Boolean): Boolean {
        val control = rootControl.viewModeControl ?: return false
        control.switchViewMode(mode, forceRefresh)
        return control.viewMode == mode
    }
    fun isFullScreen(): Boolean = meetingService.isFullScreen
    fun isLandscape(): Boolean = activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
    fun getWindowMode(): Int = meetingService.windowMode
    fun updateLayout() = rootControl.layoutControl?.refreshLayout()
    /**
     * The activity argument is ignored. The breakout room control is told the orientation before
     * the top bar redraws.
     */
    fun onConfigChanged(activity: Activity?, isLandscape: Boolean) {
        rootControl.breakoutRoomControl?.updateMobileLandscape(isLandscape)
        rootControl.topBar?.refreshViews()
    }
    fun onResume() = rootControl.topBar?.refreshStatus()
    /**
     * Pausing closes the panel.
     */
    fun onPause() = dismissMoreMenu()

    // the top bar itself, its panels and menus
    fun isTopBarEnabled(): Boolean = rootControl.topBar != null
    fun isTitleVisible(): Boolean = rootControl.topBar?.isTopBarVisible() == true
    fun clearTopic() = rootControl.topBar?.clearState()
    fun setAnchor(anchorView: View) = rootControl.topBar?.attachToAnchor(anchorView)
    /**
     * The activity may be null. TopBarControl then keeps the activity it held before.
     */
    fun showAtAnchor(anchorView: View) = rootControl.topBar?.showAboveAnchor(activity, anchorView)
    fun showTopBarPanel() = rootControl.meetingDetailsCallback?.onDetailsExpanded()
    fun isPanelVisible(): Boolean = rootControl.panelControl?.isPanelShowing() == true
    /** The phone has no pad panels to keep. */
    fun getPanelRepo(): PanelRepo? = null
    /**
     * The more menu is the panel's open state, and the popup methods below are aliases for this
     * menu.
     */
    fun showMoreMenu() = rootControl.panelControl?.setPanelOpen(true)
    fun dismissMoreMenu() = rootControl.panelControl?.setPanelOpen(false)
    fun isMenuShowing(): Boolean = rootControl.panelControl?.isOpen() == true
    fun isPopupShowing(): Boolean = isMenuShowing()
    fun dismissPopup() = dismissMoreMenu()
    fun showSettings() = rootControl.settingsControl?.openSettings()
    fun showGuide(anchorView: View, guideType: GuideType, mobileLandscape: Boolean) = rootControl.guideControl?.showGuide(anchorView, guideType, mobileLandscape)
    /**
     * Shows the ShaderDividerView's menu at the anchor when that view control exists.
     */
    fun attachTopDivider(anchor: View, isImmersed: Boolean) = rootViewControl.findViewControl(ShaderDividerView::class.java)?.showMenu(anchor, isImmersed)
    /**
     * Both arguments are ignored. It closes the panel through dismissPopup.
     */
    fun detachTopDivider(anchor: View, isImmersed: Boolean) = dismissPopup()
}
