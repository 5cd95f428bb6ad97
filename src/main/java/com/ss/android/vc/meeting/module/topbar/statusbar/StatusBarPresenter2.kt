/*
 * Acts as the presenter for the in-meeting status bar: it answers state queries from the
 * status-bar views and forwards their commands to collaborators. Most read-only values come from
 * control, from viewControl, or from the nullable router, and fall back to false, 0, GRID or NONE
 * when the nullable source is null. Updates for what the bar displays go to viewControl; popups,
 * guides, anchors and panels go to router. updateLocked and updateMinutesStatus call both, view
 * first. The class holds no mutable state of its own, so calls can arrive in any order.
 */
package com.ss.android.vc.meeting.module.topbar.statusbar

import android.app.Activity
import android.view.View

import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.LanguageType
import com.ss.android.vc.entity.ParticipantRole
import com.ss.android.vc.entity.VcI18nKeyInfo
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.lark.guidetips.VideoChatGuideConstants.GuideType
import com.ss.android.vc.meeting.basedialog.BaseDialogManager
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import com.ss.android.vc.meeting.module.topbar.TopBarControl
import com.ss.android.vc.meeting.module.topbar.minutes.MinutesManager
import com.ss.android.vc.meeting.module.topbar.statusbar.viewholder.StatusBarViewHolder
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.vc.base.platform.impl.Logger2

import tracking.TrackerFactory

import kotlin.Pair

import org.json.JSONException
import org.json.JSONObject

import aiusage.AiUsage

/**
 * The three constructor arguments go straight to MvpPresenter and are read back through its
 * control, viewControl and router properties; only control is used without a null check.
 */
class StatusBarPresenter2 constructor(control: StatusBarControl, viewControl: StatusBarView2, router: StatusBarPresenter3) :
  MvpPresenter<StatusBarControl, StatusBarView2, StatusBarPresenter3>(control, viewControl, router),
  StatusBarInfoView,
  StatusBarDependencies {

  /**
   * Returned by getTAG and also used as the log tag when reportClick hits a JSONException.
   */
  private val tAG: String = "StatusBarPresenter"

  /**
   * Re-read on each access and null whenever meetingService is null; attachActivity passes it to
   * openMinutes as is.
   */
  private val meetingId: String?
    get() = meetingService?.meetingId

  override fun getTAG(): String = tAG

  override val isCountdownShowing: Boolean
    get() = control.isCountdownShowing()

  override val isMinutesEnabled: Boolean
    get() = control.isMinutesEnabled()

  override val networkIconType: TopBarControl.NetworkIconType
    get() = control.getNetworkIconType()

  override val displayLanguage: LanguageType
    get() = control.getLanguageType()

  /**
   * Reads the view itself rather than control, so it is false while no view is attached.
   */
  override val isMinutesStarted: Boolean
    get() = viewControl?.isMinutesStarted() ?: false

  override val isLiving: Boolean
    get() = control.isLiving()

  override val isLocked: Boolean
    get() = control.isLocked()

  override val isListeningActive: Boolean
    get() = viewControl?.isListeningActive() ?: false

  override val isInterview: Boolean
    get() = control.isInterview()

  /**
   * Returns the router's getLiveParticipantTotal(), or 0 without a router.
   */
  override val topBarHeight: Int
    get() = router?.getLiveParticipantTotal() ?: 0
  override val isRecordingEnabled: Boolean
    get() = router?.isBreakoutRoomActive() ?: false

  override val minutesCount: Int
    get() = router?.getLiveParticipantCount() ?: 0
  override val isSharing: Boolean
    get() = control.isSharing()

  override val statusBarHeight: Int
    get() = control.getStatusBarHeight()

  override val selectedLanguage: LanguageType?
    get() = router?.getLanguageType()
  override val isTranscribing: Boolean
    get() = router?.isTopBarShowing() ?: false

  override val statusBarAlpha: Float
    get() = viewControl?.getStatusBarAlpha() ?: 0f
  /**
   * With no router this reports GRID, so callers never receive a null mode.
   */
  override val currentMode: ViewModeControl.ViewMode
    get() = router?.getViewMode() ?: ViewModeControl.ViewMode.GRID

  override val isFullScreen: Boolean
    get() = control.isFullScreen()

  override val isMeetingInProgress: Boolean
    get() = router?.isMyAiShowing() ?: false

  override val videoChat: VideoChat?
    get() = meetingService?.videoChat

  /**
   * Null both when the router is missing and when the router returns null, so callers cannot tell
   * the two cases apart.
   */
  override val meetingDuration: Long?
    get() = router?.getCountDownRemaining()

  override val audienceCount: Int
    get() = control.getAudienceCount()

  override val participantRole: ParticipantRole?
    get() = meetingService?.getParticipantRole()

  // True while a dialog is showing, otherwise whatever the router reports
  override val isSpeaking: Boolean
    get() = BaseDialogManager.getInstance()
      .isShowing() || router?.isSubtitleRunning() ?: false

  /**
   * Like most flags below, a missing router yields false, which matches "off".
   */
  override val isRecordingMeeting: Boolean
    get() = router?.isCountDownRunning() ?: false

  override val isRecordingPaused: Boolean
    get() = router?.isMyAiPaused() ?: false

  /**
   * Compares against the seq id that setMinutesSeqId stored in control; the presenter keeps no
   * copy.
   */
  override fun isMinutesSeqMatch(seqId: String?): Boolean {
    return control.isMinutesSeqMatch(seqId)
  }

  override val isHost: Boolean
    get() = control.isHost()

  override val isCameraOn: Boolean
    get() = router?.isFullscreenVideoActive() ?: false

  override val isMinutesOn: Boolean
    get() = router?.isCountDownOn() ?: false

  override val isVisible: Boolean
    get() = router?.isSubtitleEnabled() ?: false
  override val isInterpreting: Boolean
    get() = router?.isMyAiReady() ?: false

  override val isAudioMuted: Boolean
    get() = router?.isCountDownFlag() ?: false

  override val isMuted: Boolean
    get() = router?.hasMyAiContent() ?: false

  /**
   * Orientation is read through meetingService's meetingPresenter.
   */
  override val isLandscape: Boolean
    get() = meetingService.meetingPresenter.isLandscape()

  override val meetingSource: VideoChat.MeetingSource?
    get() = meetingService?.meetingSource

  override val isStatusBarEnabled: Boolean
    get() = control.isStatusBarEnabled()

  /**
   * Defaults to NONE without a meeting service, so views can switch on a non-null status.
   */
  override val recordingStatus: InMeetingData.RecordMeetingData.RecordingStatus
    get() = meetingService?.getRecordingStatus() ?: InMeetingData.RecordMeetingData.RecordingStatus.NONE

  override val aiUsage: AiUsage?
    get() = router?.getMyAiDelegate()

  /**
   * Nullable Boolean, so there are three outcomes: true, false, and null when there is no router
   * or it returns null.
   */
  override val recordFlag: Boolean?
    get() = router?.getCountDownStatus()

  override val transcribeFlag: Boolean?
    get() = router?.getCountDownEndFlag()

  override fun dismissOverlay() {
    router?.confirmTopBarAction()
  }

  override fun refreshStatusView() {
    router?.refreshWhiteboardBar()
  }

  override fun dismissAll() {
    router?.hideGuideTip()
  }

  override fun refreshTopBar(hbMobile: Boolean) {
    control.refreshTopBar(hbMobile)
  }

  override fun showPopupAt(anchorView: View?,  shouldPendingShow: Boolean) {
    router?.bindMyAiAnchor(anchorView, shouldPendingShow)
  }

  /**
   * Despite the name, this forwards to the router's dismissMyAiPanel with the same anchor and
   * immersive flag.
   */
  override fun showPopup(anchorView: View?, immersiveMode: Boolean ) {
    router?.dismissMyAiPanel(anchorView, immersiveMode )
  }

  override fun isPinned(): Boolean {
    return control.isPinned()
  }

  override fun updateTranscribeStatus(transcribeStatus: InMeetingData.TranscribeStatusData.Status) {
    viewControl?.updateTranscribeStatus(transcribeStatus)
  }

  override fun updateAudienceCount(audienceCount: Int) {
    viewControl?.updateAudienceCount(audienceCount)
  }

  override fun updateNetworkIcon(isShow: Boolean, iconType: TopBarControl.NetworkIconType) {
    viewControl?.updateNetworkIcon(isShow, iconType)
  }

  override fun updateAIUsage(aiUsage: AiUsage?) {
    viewControl?.updateAIUsage(aiUsage)
  }

  /**
   * The router resets first, then the view clears its own status; both are skipped silently when
   * null.
   */
  override fun resetStatus() {
    router?.resetTopBar()
    viewControl?.resetStatus()
  }

  override fun showAtAnchor(anchorView: View?) {
    router?.showMyAiPanel(anchorView)
  }

  override fun showPanel(view: View) {
    router?.showPanel(view)
  }

  override fun showMyAiView(view: View) {
    router?.showMyAiView(view)
  }

  override fun updateListening(show: Boolean) {
    viewControl?.updateListening(show)
  }

  override fun setTopBarVisible(show: Boolean) {
    viewControl?.setTopBarVisible(show)
  }

  /**
   * The flag goes only to the view; the router's showLockItem receives no arguments and runs even
   * when the view is null.
   */
  override fun updateLocked(isLocked: Boolean) {
    viewControl?.updateLocked(isLocked)
    router?.showLockItem()
  }

  override fun updateFullScreen(isFullScreen: Boolean) {
    viewControl?.updateFullScreen(isFullScreen)
  }

  override fun updateLanguageType(languageType: LanguageType?) {
    viewControl?.updateLanguageType(languageType)
  }

  override fun showAnchoredPanel(anchorView: View, shouldPendingShow: Boolean) {
    router?.showAnchoredPanel(anchorView, shouldPendingShow)
  }

  override fun updateInterpretation(show: Boolean) {
    viewControl?.updateInterpretation(show)
  }

  override fun dismissGuide() {
    router?.setCountDownDisabled()
  }

  /**
   * seqId reaches only the view. To make isMinutesSeqMatch compare against it, setMinutesSeqId
   * must be called separately.
   */
  override fun updateMinutesStatus(show: Boolean, seqId: String) {
    viewControl?.updateMinutesStatus(show, seqId)
    router?.showMinutesItem()
  }

  override fun showAnchor(anchorView: View,  isMobile: Boolean) {
    router?.attachMyAiAnchor(anchorView, isMobile)
  }

  override fun updateDuration(duration: Long?) {
    viewControl?.updateDuration(duration)
  }

  /**
   * Stores the id in control, which is what isMinutesSeqMatch later compares.
   */
  override fun setMinutesSeqId(seqId: String?) {
    control.setMinutesSeqId(seqId)
  }

  override fun setSafeMargin(safeMargin: Int) {
    router?.setSafeMargin(safeMargin)
  }

  override fun updateRecordingStatus(recordingStatus: InMeetingData.RecordMeetingData.RecordingStatus) {
    viewControl?.updateRecordingStatus(recordingStatus)
  }

  /**
   * Passes the router's pair through unchanged; null without a router.
   */
  override fun getI18nTip(): Pair<Boolean, Pair<String, VcI18nKeyInfo>>? {
    return router?.getMyAiTipInfo()
  }

  override fun bindLiveData(liveData: StatusLiveData) {
    viewControl?.bindLiveData(liveData)
  }

  override fun showGuideTip(anchorView: View, guideType: GuideType,  isFullscreen: Boolean) {
    router?.showGuide(anchorView, guideType, isFullscreen)
  }

  /**
   * A null activity is ignored with no log. Otherwise openMinutes runs even if meetingId is null.
   */
  override fun attachActivity(activity: Activity?) {
    if (activity != null) {
      MinutesManager.getInstance().openMinutes(activity, meetingId)
    }
  }

  override fun hideGuide() {
    router?.hideGuide()
  }

  /**
   * Forwards to the router's updateMyAiAnchor, whereas onViewHolderSwitched below calls the
   * router's onViewHolderChanged; the two are not interchangeable.
   */
  override fun onViewHolderChanged(currentViewHolder: StatusBarViewHolder?, lastViewHolder: StatusBarViewHolder?) {
    router?.updateMyAiAnchor(currentViewHolder, lastViewHolder)
  }

  override fun onViewHolderSwitched(
    currentViewHolder: StatusBarViewHolder?,
    lastViewHolder: StatusBarViewHolder?
  ) {
    router?.onViewHolderChanged(currentViewHolder, lastViewHolder)
  }

  /**
   * Builds a one-key payload such as {"click": "lock"} and tracks it as
   * vc_meeting_onthecall_click. Nothing is sent when no tracker is returned for meetingService.
   */
  override fun reportClick(click: String) {
    try {
      val contextTracker =JSONObject()
      contextTracker.put("click", click)
      val tracker = TrackerFactory.getTracker(meetingService)
      if (tracker != null) {
        tracker.track("vc_meeting_onthecall_click", contextTracker)
      }
    } catch (e: JSONException) {
      // Only JSONException from put is caught here; the error is logged under the
      // "[sendFloatingStatusMoveEvent]" label.
      Logger2.logError(tAG,  "[sendFloatingStatusMoveEvent]", e.message.toString())
    }
  }
}
