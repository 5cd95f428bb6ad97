package com.ss.android.vc.meeting.module.bottombar

import ai.AiUsage
import android.app.Activity
import android.content.Context
import android.view.View
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.entity.ParticipantRole
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.basedialog.BaseDialogView
import com.ss.android.vc.meeting.framework.meeting.ByteRtc
import com.ss.android.vc.meeting.model.LobbyData
import com.ss.android.vc.meeting.module.lobby.pb.VCLobbyParticipant
import com.ss.android.vc.meeting.module.meetingdialog.sip.SipDialogView
import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import com.ss.android.vc.meeting.module.mvptemp.MvpTempComponent
import com.ss.android.vc.meeting.module.reaction.view.ReactionView
import com.ss.android.vc.module.inmeeting.controlpanel.repo.PanelRepo
import com.ss.android.vc.mvpBase.MvpBaseView2
import com.ss.vc.entity.callme.CallMeAudioMode
import meetingmodel.CallMeStateHolder
import meetingmodel.InterpreterRegistry
import meetingmodel.MeetingInfo
import meetingmodel.SharingController
import permission.PermissionCallback
import app.pstn.MeetingPresenter
import meeting.events.MeetingSession

/**
 * Implementers must satisfy MvpBaseView2, ReactionView.ReactionViewListener, BottomBarControl and
 * BaseDialogView as well as the members below. BottomBarFullView is declared inside but does not
 * extend this interface: nesting adds no supertype in Kotlin, so a BottomBarFullView is not a
 * BottomBarView2.
 */
interface BottomBarView2 : MvpBaseView2, ReactionView.ReactionViewListener, BottomBarControl, BaseDialogView {
    fun hideMenu()

    fun setMicrophoneMuted(isMuted: Boolean)

    fun setCameraMuted(isVideoMuted: Boolean)

    val isBottomBarShown: Boolean

    fun setTranscribing(isTranscribing: Boolean)

    fun updateUnreadCount(unreadCount: AbstractUnreadCount)

    fun setReactionPanelShown(show: Boolean)

    fun clearReactions()

    fun showInviteDialog()

    fun setAutoMute(autoMute: Boolean)

    val isWaiting: Boolean

    fun onMeetingEnd()

    fun showLeaveDialog()

    fun canReserve(reservedFor: String, isReserving: Boolean): Boolean

    val anchorView: View?

    fun setBusy(isBusy: Boolean)

    fun setAudioMode(@CallMeAudioMode mode: Int)

    fun resetBottomBarState()

    fun setReactionCountFormat(reactionCountFormatStr: String)

    fun hideMoreMenu()

    fun setAutoMuteEnabled(autoMute: Boolean)

    fun setRole(role: ParticipantMeetingRole)

    fun notifyChange()

    /**
     * Presenter side of the bottom bar: meeting, participant, lobby and sharing state.
     */
    interface BottomBarFullView : MeetingMvpView, BottomBarBaseView, SipDialogView, MeetingPresenter {
        // An implementation must also provide every member of MeetingMvpView, BottomBarBaseView,
        // SipDialogView and MeetingPresenter. A member with the same signature in two of them is
        // met by one override.
        fun showSettingsPanel(activity: Activity, isLandscape: Boolean)

        val isSelfHost: Boolean

        val isCoHost: Boolean

        fun showAnchorPopup(anchorView: View)

        val participantLimit: Int

        fun isParticipantMuted(participantId: String): Boolean

        val isGuest: Boolean

        // These list and map members are nullable, so null has to be handled apart from an empty
        // collection.
        val participantsList: List<Participant>?

        val isWebinarAttendeeView: Boolean?

        val pageIndex: Int

        val aiUsage: AiUsage?

        fun showLayoutSwitcher(view: View)

        fun closeParticipantList()

        val isSelfPresenting: Boolean

        val participantRole: ParticipantRole?

        fun showParticipantList()

        fun showShareDialog(activity: Activity, isLandscape: Boolean)

        // The answer comes back through callback rather than a return value, so code that depends
        // on it belongs in the callback.
        fun fetchPermission(callback: PermissionCallback<Boolean>)

        val pageSize: Int

        val isStreaming: Boolean

        fun refreshPanel()

        val isPaused: Boolean

        fun setChecked(isChecked: Boolean)

        val isMirrorEnabled: Boolean

        fun closeVideoPanel()

        val isCaptionEnabled: Boolean

        val identifier: String?

        val isCaptionOn: Boolean

        fun notifyInit()

        fun showLobbyPanel(activity: Activity)

        val tempComponent: MvpTempComponent?

        val isMicOn: Boolean

        val isExpanded: Boolean

        val isOpen: Boolean

        fun addSharingListener(listener: SharingController.Listener)

        fun showToolbar(activity: Activity)

        fun showInfo(activity: Activity)

        fun addLobbyListener(listener: LobbyData.Listener)

        val isDirty: Boolean

        val userId: String?

        fun updateAutoMute(autoMute: Boolean)

        val hostParticipants: List<Participant>?

        val totalCount: Int

        fun checkShareScreen(context: Context, startShare: Runnable)

        fun enterSelectionMode()

        val isSpeaking: Boolean

        fun canShowPanel(activity: Activity): Boolean

        fun removeLobbyListener(listener: LobbyData.Listener)

        fun hideVideoPanel()

        val isPresenter: Boolean

        val callMeStateHolder: CallMeStateHolder?

        fun addCallMeListener(listener: CallMeStateHolder.Listener)

        val peerCount: Int

        fun initModules()

        val isLeaving: Boolean

        val sessionId: String?

        val startTime: Long

        fun pauseSharing()

        val lobbyData: LobbyData?

        fun showLayoutDialog(activity: Activity, isLandscape: Boolean)

        fun setAudioPretested(audioPretested: Boolean)

        val isKeyboardVisible: Boolean

        val isReady: Boolean

        val layoutIndex: Int

        val isLocalScreen: Boolean

        val isSelfWithHost: Boolean

        val isVisibleOnScreen: Boolean

        fun postTask(task: Runnable)

        fun setLandscape(isLandscape: Boolean)

        val selectedIndex: Int

        val meetingSession: MeetingSession?

        fun setLandscapeMode(isLandscape: Boolean)

        // params and tags are arrays, which Kotlin passes by reference and which stay mutable. If
        // the receiver keeps them, a caller that later changes or reuses them changes what the
        // receiver sees.
        fun applyEffect(resPath: String, resId: String, panel: String, category: String, tagNums: Int, params: IntArray,
                        tags: Array<String>, effectType: Int, contextId: String)

        val renderName: String?

        fun cancelEffect(panel: String)

        val renderSize: Pair<Int, Int>?

        fun createRenderView(useSurface: Boolean): View?

        val isRenderReady: Boolean

        // Returns List<Participant>?, so a null result must be handled separately from an empty
        // page.
        fun loadParticipants(needLoadNewPage: Boolean, currentSize: Int, isWebinar: Boolean): List<Participant>?

        val isUnmuteEnabled: Boolean

        val isAllowed: Boolean

        val meetingSource: VideoChat.MeetingSource?

        val statusCode: Int

        fun enableBackgroundBlur(enabled: Boolean)

        // The Map parameter type gives the receiver no way to mutate it. If the caller passes a
        // mutable map and keeps changing it, those changes remain visible through the same object.
        fun setParticipantMap(participants: Map<String, Participant>)

        val isAudioUrlEnabled: Boolean

        // Null is distinct from every Int mode value; check for it before comparing.
        val currentAudioMode: Int?

        fun getVideoChat(): VideoChat?

        val isSubtitleEnabled: Boolean

        val participantsOnPage: List<Participant>?

        val isMeetingMode: Boolean

        fun setPanelShown(show: Boolean)

        fun addInterpreterListener(listener: InterpreterRegistry.Listener)

        fun resumeSharing()

        val isCameraMuted: Boolean

        val isWebinar: Boolean

        fun setToken(tokenStr: String)

        val isSharing: Boolean

        val meetingType: VideoChat.Type?

        val duration: Long

        fun updateParticipantsPage()

        fun removeCallMeListener(listener: CallMeStateHolder.Listener)

        fun addMirrorListener()

        val isFocused: Boolean

        val isBusy: Boolean

        val selfParticipant: Participant?

        val panelRepo: PanelRepo?

        val lobbyCount: Int

        val handsUpCount: Int

        val isInterpreter: Boolean

        fun refreshParticipants()

        fun removeInterpreterListener(listener: InterpreterRegistry.Listener)

        val lobbyList: List<VCLobbyParticipant>?

        val isBreakoutRoom: Boolean

        val sharingController: SharingController?

        fun showLobbyDialog(activity: Activity, isLandscape: Boolean)

        fun initToolbar()

        val isSipAvailable: Boolean

        val isLobbyEnabled: Boolean

        val isExternal: Boolean

        fun registerCallMeListener(listener: CallMeStateHolder.Listener)

        val coHostParticipants: List<Participant>?

        fun showMenuDialog(activity: Activity, isLandscape: Boolean)

        val meetingInfo: MeetingInfo?

        val isRecordEnabled: Boolean

        fun showPanel(activity: Activity, isLandscape: Boolean)

        val isLiveStreaming: Boolean

        val rtcHandle: ByteRtc?

        val isLocalRecordEnabled: Boolean

        val isHandsUp: Boolean

        val isChatOpen: Boolean

        val isShareEnabled: Boolean

        val isInterpretationOn: Boolean

        fun setBackgroundImage(name: String)

        val isVoteEnabled: Boolean

        // index defaults to 0 when the caller omits it. An override cannot redeclare this default,
        // so 0 holds for every implementation.
        fun onParticipantBtnClicked(activity: Activity, index: Int = 0)

        fun stopPreview()

        val isWhiteboardEnabled: Boolean

        val pageState: Boolean?

        fun unregisterCallMeListener(listener: CallMeStateHolder.Listener)

        val lobbyParticipants: List<VCLobbyParticipant>?

        val allParticipants: List<Participant>?

        fun unbindRenderView(view: View)

        fun refreshLobby()

        val isNotesEnabled: Boolean

        // Boolean?, so a test like `isLobbyOpen == true` treats null the same as false; compare
        // explicitly when null must be told apart.
        val isLobbyOpen: Boolean?

        fun showLayout(activity: Activity)

        val isMyAiEnabled: Boolean

        val hostName: String?

        fun updateNotifications(hasLobbyNotify: Boolean?, hasHandUpNotify: Boolean?, hasReactionHandUpNotify: Boolean?,
                                hasLocalRecordHandUpNotify: Boolean?)

        fun showDialog(activity: Activity, isLandscape: Boolean)

        val videoChatType: VideoChat.Type?

        val isSelfSharing: Boolean

        fun setPadUI(isPadUI: Boolean)

        fun removeSharingListener(listener: SharingController.Listener)

        val participantMap: Map<String, Participant>?

        val meetingNumber: String?

        fun onNotificationHandled(handled: Boolean)
    }
}
