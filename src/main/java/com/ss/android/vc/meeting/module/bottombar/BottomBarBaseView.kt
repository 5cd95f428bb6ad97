package com.ss.android.vc.meeting.module.bottombar

import android.app.Activity
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.VCTipsNormalType
import com.ss.android.vc.entity.VcI18nKeyInfo
import com.ss.android.vc.entity.request.CreateDocEntityRequest
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo
import com.ss.android.vc.lark.guidetips.VideoChatGuideConstants
import com.ss.android.vc.meeting.module.VCBreakoutRoomInfo
import com.ss.android.vc.meeting.module.bottombar.pad.PadBottomBarProvider
import com.ss.android.vc.meeting.module.breakoutroom.IBreakoutRoomControl
import com.ss.android.vc.meeting.module.callme.CallMeDialog
import com.ss.android.vc.meeting.module.hostsharescreen.HostShareScreenListener
import com.ss.android.vc.meeting.module.myai.mvp.MyAIView
import com.ss.android.vc.module.inmeeting.controlpanel.base.ControlType
import com.ss.android.vc.ui.inmeeting.immersed.ImmersedController
import com.ss.vc.core.inmeeting.module.vote.model.VoteModel
import com.ss.vc.entity.callme.CallMeAudioMode
import doc.CreateDocCallback
import handsup.HandsUpCallback
import interpreter.CompareInterpreterViewModel
import meetingmenu.MeetingMenuState
import notice.NoticeListener

/**
 * Nullable members below may return null and callers must handle it. A Boolean? member carries
 * null as a third value apart from false, so `== true` and `!= false` give different answers on
 * null.
 */
interface BottomBarBaseView {
    fun addHostShareListener(listener: HostShareScreenListener)

    val whiteboardInfo: WhiteboardInfo?

    val isHost: Boolean

    val isChatEnabled: Boolean

    fun refreshBottomBar()

    fun addNoticeListener(listener: NoticeListener)

    fun initView()

    fun hidePanel()

    val isInMeeting: Boolean

    fun closeBottomBar()

    val meetingMenu: MeetingMenuState?

    fun setMicMuted(isMuted: Boolean, isInit: Boolean)

    /**
     * Listener methods come in add/remove pairs. Removal takes the listener to drop, so keep the
     * reference that was passed to add.
     */
    fun addVoteListener(listener: VoteModel.VoteListener)

    fun stopSharing()

    /**
     * The callback's result type is String?, so its handler must accept a null result.
     */
    fun updateHandsUp(isHandsUp: Boolean, isStepUp: Boolean, handsUpEmojiKey: String, isHandsUpKeyChanged: Boolean, callback: HandsUpCallback<String?>)

    fun dismissDialog()

    fun hideRecordingTips()

    fun showParticipantPanel(isFromParticipantManager: Boolean)

    fun removeVoteListener(listener: VoteModel.VoteListener)

    val displayName: String?

    val recordState: Boolean?

    val isMicEnabled: Boolean

    fun setVideoMute(videoMute: Boolean)

    val isCameraEnabled: Boolean

    val isPadMode: Boolean

    val breakoutRoomInfo: VCBreakoutRoomInfo?

    fun createDocument(type: CreateDocEntityRequest.CreateDocType, callback: CreateDocCallback)

    val isSubtitleOn: Boolean

    val participantCount: Int

    fun attachContainer(activity: Activity, container: View)

    val isBottomBarVisible: Boolean

    fun showRecordingTips()

    /**
     * transferScene defaults to false. Kotlin forbids an override from redeclaring a default, so
     * every implementation inherits this one, and a caller that omits the argument always passes
     * false.
     */
    fun hideMessage(withAnimation: Boolean, transferScene: Boolean = false)

    val isTranscribing: Boolean

    fun updateLayout()

    val isMeetingLocked: Boolean

    val layoutMode: Int

    val compareInterpreterViewModel: CompareInterpreterViewModel?

    val isCameraOn: Boolean

    fun pauseRender()

    fun setPadProvider(provider: PadBottomBarProvider)

    val meetingTitle: String?

    fun showMeetingInfo()

    /**
     * The inner Pair is nullable in its own right. A caller reading the String or VcI18nKeyInfo
     * must null-check second whatever first holds.
     */
    val tipsInfo: Pair<Boolean, Pair<String, VcI18nKeyInfo>?>

    fun addBreakoutListener(listener: IBreakoutRoomControl.BreakoutListener)

    fun setAudioMute(isMute: Boolean, requestByHost: Boolean)

    fun showMoreMenu()

    val viewMode: Int

    val isFullScreen: Boolean

    val isRtcInitialized: Boolean

    val isHostLocked: Boolean

    fun clearBadge()

    fun closeMenu()

    val isScreenSharing: Boolean

    val isVideoMuted: Boolean

    fun setToolbarShown(show: Boolean)

    fun openSourcePage(source: String, mobileLandscape: Boolean?)

    fun setChatShown(shown: Boolean)

    fun exitBreakout()

    fun removeNoticeListener(listener: NoticeListener)

    val isSpeakerOn: Boolean

    val isLocalRecording: Boolean

    val isScreenShareActive: Boolean

    fun sendReaction(reactionKey: String, location: String)

    val isVideoActive: Boolean

    fun setMirror(isMirrorSwitchOn: Boolean)

    val isSipEnabled: Boolean

    /**
     * May return null for a given ControlType; check before using the view.
     */
    fun getControlView(type: ControlType): View?

    fun setAiCallback(callback: MyAIView.ResultCallback)

    fun muteAudio(isMute: Boolean, requestByHost: Boolean, showToastInResponse: Boolean)

    val roomType: Int

    fun showGuide(anchorView: View, guideType: VideoChatGuideConstants.GuideType, mobileLandscape: Boolean)

    val isMeetingRecordable: Boolean

    val isRecording: Boolean

    val isUnreadEnabled: Boolean

    fun showAnchorMenu(anchorView: View)

    fun removeHostShareListener(listener: HostShareScreenListener)

    fun enterBreakout()

    fun setImmersedController(controller: ImmersedController)

    fun showSpeakerMenu(anchorView: View)

    fun showRaiseHandMenu(anchor: View)

    /**
     * Null here is distinct from 0, so a caller must decide what null means rather than read it as
     * zero height. liveData below is star-projected: its value reads as Any?, and setting it needs
     * a cast because the element type is unknown here.
     */
    val bottomBarHeight: Int?

    val liveData: MutableLiveData<*>?

    fun dismissPopupWindow()

    val isReactionEnabled: Boolean

    val recordingState: Boolean?

    fun resetBottomBar()

    fun closeMeetingBanner()

    fun resetLayout()

    fun showAudioMenu(anchor: View)

    val isMicAvailable: Boolean

    fun showPopup(view: View)

    fun setMuteState(isMuted: Boolean, requestByHost: Boolean)

    fun setPadPermission(allow: Boolean, isAudioMuted: Boolean, isPadForbidden: Boolean)

    fun setVideoState(isMuted: Boolean, isInit: Boolean)

    val subtitleState: Boolean?

    fun dismissCallMe()

    val isAudioConnected: Boolean

    fun pinParticipant(mActivity: Activity, pinId: Int)

    fun removeBreakoutListener(listener: IBreakoutRoomControl.BreakoutListener)

    fun showLayoutMenu(anchorView: View)

    val user: ByteviewUser?

    val badgeCount: Int

    fun showCallmeAudioSelectDialog(activity: Activity, @CallMeAudioMode curMode: Int, listener: CallMeDialog.Listener? = null)

    fun addMeetingTitleClickListener()

    fun setBreakoutDialogCallback(callback: IBreakoutRoomControl.BreakoutDialogCallback)

    fun updateBottomBar()

    fun hideTips()

    fun showTips(type: VCTipsNormalType)
}
