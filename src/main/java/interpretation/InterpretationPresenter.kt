/*
 * Backs the interpretation UI by answering its queries and passing on its events. Most reads come
 * straight from the meeting service, language and interpreter state comes from
 * InterpretationControl, and layout or follow questions go to the router. Nearly every value is a
 * getter recomputed on each access, so the presenter keeps no meeting state of its own. Meeting
 * events flow one way, to the view, and language or open-state changes then refresh the
 * Interpretation item of the status panel through the router. Calls that reach an absent router or
 * view do nothing, and boolean queries on an absent base-class router read as false.
 */
package interpretation

import android.view.View
import android.widget.ImageView
import asr.AsrSupport
import com.ss.android.vc.common.utils.AvatarUtil
import com.ss.android.vc.dependency.VcDependency
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.InterpreterSetting
import com.ss.android.vc.entity.LanguageType
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.entity.ParticipantType
import com.ss.android.vc.entity.SetInterpreter
import com.ss.android.vc.entity.VideoChat
import meetingcore.UserComponentContext.VideoChatConfig
import com.ss.android.vc.entity.VideoChatSettings
import com.ss.android.vc.entity.follow.FollowInfo
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo
import com.ss.android.vc.meeting.framework.manager.MeetingUtil
import com.ss.android.vc.meeting.framework.meeting.DisplayMode
import com.ss.android.vc.meeting.model.LobbyData
import com.ss.android.vc.meeting.module.VCBreakoutRoomInfo
import com.ss.android.vc.meeting.module.floating.toolbar.position.FloatingToolbarWidgetType
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import com.ss.android.vc.meeting.module.mvptemp.MvpTempComponent
import com.ss.android.vc.meeting.utils.ParticipantUtil
import featuregate.FeatureGate
import interpreter.CompareInterpreterViewModel
import interpreter.InterpreterChecker
import meeting.events.MeetingSession
import meetingstate.InterpreterRegistry
import meetingstate.MeetingInfo
import meetingstate.MeetingStates
import meetingstate.SharingController

class InterpretationPresenter(
    control: InterpretationControl,
    viewControl: InterpretationView,
    router: InterpretationRouter
) : MvpPresenter<InterpretationControl, InterpretationView, InterpretationRouter>(
    control,
    viewControl,
    router
), MeetingSettingView.MeetingSettingCallback, ToolbarView.ToolbarPresenter {
    /**
     * Same router as the constructor argument, but typed non-null. setPresenterShown and
     * isSketchOn use it directly, while the other members go through the base-class router with
     * safe calls.
     */
    private val interpretationRouter: InterpretationRouter = router
    private val TAG = "InterpretationPresenter"


    /**
     * True as soon as any one source is on, checked in this order: subtitles open on the temp
     * component, follow subtitles on in the router, the feature gate enabled together with ASR
     * support, then transcript open. A missing component or router makes its own check false
     * rather than failing. For example, with subtitles and transcript off but the gate on and ASR
     * supported, the result is true.
     */
    private fun isInterpretationEnabled(): Boolean {
        return (meetingService.getMvpTempComponent()?.isSubtitleOpen() == true
                || router?.isFollowSubtitleOn() == true
                || (FeatureGate.isEnabled("byteview.asr.subtitle") && AsrSupport.isSupported())
                || meetingService.getMvpTempComponent()?.isTranscriptOpen() == true
                )
    }


    override val meetingModule: MvpTempComponent?
        get() = meetingService.getMvpTempComponent()

    override val videoChatSettings: VideoChatSettings?
        get() = meetingService.getSettingsStore()?.getVideoChatSettings()

    override val compareInterpreterViewModel: CompareInterpreterViewModel?
        get() = control.getCompareInterpreterViewModel()

    override fun setCompareInterpreterViewModel(compareInterpreterViewModel: CompareInterpreterViewModel?) {
        control.setCompareInterpreterViewModel(compareInterpreterViewModel)
    }


    override val setInterpreters: List<SetInterpreter>?
        get() = meetingService.getMeetingInfo()?.getSetInterpreters()

    /**
     * Forwards the four arguments unchanged; nothing happens without a view.
     */
    override fun showParticipantSetting(view: View?, isSuitQuota: Boolean, isHost: Boolean, isInterpretationMeeting: Boolean) {
        if (viewControl != null) {
            viewControl.showParticipantSetting(view, isSuitQuota, isHost, isInterpretationMeeting)
        }
    }


    override val participantMap: Map<String, Participant>?
        get() = meetingService.getMeetingInfo()?.getParticipantMap()

    /**
     * Does nothing when there is no meeting session. Otherwise it hands the given list, the
     * session and the current user id to ParticipantUtil.sortParticipants and keeps no result, so
     * the caller sees only what that call does to the list it passed.
     */
    override fun updateParticipants(participants: List<Participant>) {
        val session = meetingService.getMeetingSession()
        if (session != null) {
            ParticipantUtil.sortParticipants(participants, session, VcDependency.getCurrentUserId())
        }
    }

    override val participants: List<Participant>?
        get() = meetingService.getMeetingInfo()?.getParticipants()

    /**
     * True while sharing locally or while the router reports a remote follow; with no router, only
     * the local-sharing check counts.
     */
    override val isInterpreterVisible: Boolean
        get() = (MeetingStates.isLocalSharing(meetingService)
                || router?.isFollowRemote() == true)

    override fun onInterpreterEnterMeeting(participant: Participant?) {
        viewControl?.onInterpreterEnterMeeting(participant)
    }

    override fun onInterpreterLeaveMeeting(participant: Participant?) {
        viewControl?.onInterpreterLeaveMeeting(participant)
    }

    /**
     * The view is told first and the status panel's Interpretation item is refreshed afterwards,
     * the same order onLanguageChanged uses.
     */
    override fun onOpenInterpretationChanged(isOpen: Boolean) {
        viewControl?.onOpenInterpretationChanged(isOpen)
        if (router != null) {
            router.refreshStatusPanel()
        }
    }

    /**
     * The router, and through it the follow model, gets the update even when either participant is
     * null, but the view is told only when both are present.
     */
    override fun onSelfInterpretationRoleUpdate(lastSelf: Participant?, currentSelf: Participant?) {
        router?.onSelfInterpretationRoleUpdate(lastSelf, currentSelf)
        if (viewControl != null && lastSelf != null && currentSelf != null) {
            viewControl.onSelfInterpretationRoleUpdate(lastSelf, currentSelf)
        }
    }

    override fun onInterpreterRoleChanged(role: ParticipantMeetingRole?) {
        viewControl?.onInterpreterRoleChanged(role)
    }

    override val language: LanguageType?
        get() = control.getLanguage()

    /**
     * False both when the router is missing and when the router has no recording control and
     * returns null.
     */
    override val isEnableRecording: Boolean
        get() = router?.isEnableRecording() ?: false

    override val spokenLanguage: LanguageType?
        get() = control.getSpokenLanguage()

    override fun setAudioMuted(mute: Boolean) {
        control.setAudioMuted(mute)
    }

    override val isParticipantListShowed: Boolean
        get() = meetingService.isParticipantListShowing()

    override val isFloatingToolbarShowing: Boolean
        get() = MeetingUtil.isFloatingToolbarShowing(meetingService.getMeetingSession())

    override fun updateWidgetLayout(widgetType: FloatingToolbarWidgetType, bottomMargin: Int, height: Int) {
        router?.updateWidgetLayout(widgetType, bottomMargin, height)
    }

    override val meetingStatusModel: MeetingSession?
        get() = meetingService.getMeetingSession()

    override fun dismissPopup() {
        router?.dismissPopup()
    }

    override fun resetToolbar() {
        router?.resetToolbar()
    }

    override val isSharing: Boolean
        get() = MeetingStates.isSharing(meetingService)

    // In a meeting the interpretation button also counts; elsewhere only the enabled state does.
    override val isFollowing: Boolean
        get() = if (meetingService.getType() === VideoChat.Type.MEET) {
            // Example: in a meeting with subtitles, follow subtitles, the gate and transcript all
            // off, a shown interpretation button alone still makes this true.
            isInterpretationEnabled() || router?.isInterpretationButtonShown() == true
        } else {
            isInterpretationEnabled()
        }

    override fun refreshLayout() {
        router?.refreshLayout()
    }


    override val isAudioEnabled: Boolean
        get() = router?.isAudioEnabled() ?: false

    /**
     * Nothing is removed here: the current meeting id, the given setting and the role are all
     * passed to control.updateInterpreter, nulls included.
     */
    override fun interpreterLeaveMeeting(interpreterSetting: InterpreterSetting?, role: ParticipantMeetingRole?) {
        control.updateInterpreter(meetingService.getMeetingId(), interpreterSetting, role)
    }

    override val isLobbyEnabled: Boolean
        get() = router?.isLobbyEnabled() ?: false

    override fun addParticipantListener(listener: MeetingInfo.Listener) {
        meetingService.addMeetingInfoListener(listener)
    }

    override fun removeParticipantListener(listener: MeetingInfo.Listener) {
        meetingService.removeMeetingInfoListener(listener)
    }

    override val breakoutRoomInfo: VCBreakoutRoomInfo?
        get() = router?.getBreakoutRoomInfo()

    override val isBreakoutEnabled: Boolean
        get() = MeetingUtil.isBreakoutEnabled(meetingService.getMeetingSession())

    override fun dismissSetting() {
        router?.dismissSetting()
    }

    override val isHost: Boolean
        get() = router?.isHost() ?: false

    override fun setLanguage(languageType: LanguageType) {
        control.setLanguage(languageType)
    }

    override val isPresenter: Boolean
        get() = meetingService.isPresenter()


    override val displayMode: DisplayMode?
        get() = meetingService.getDisplayMode()

    override val lobbyData: LobbyData?
        get() = meetingService.getMeetingData().getLobbyData()

    override fun setMeetingLanguageType(channel: String?) {
        control.updateLanguageChannel(channel)
    }

    /**
     * Reads the current value of the user's video chat config on each access; null when that value
     * or its language list is null.
     */
    override val languageTypes: List<LanguageType>?
        get() {
            val config: VideoChatConfig? =
                meetingService.getUserComponentContext().getVideoChatConfig().value()
            return config?.getMeetingSupportInterpretationLanguage()
        }

    override fun onLanguageChanged(languageType: LanguageType?) {
        viewControl?.onLanguageChanged(languageType)
        if (router != null) {
            router.refreshStatusPanel()
        }
    }

    override fun onSelfInterpretingLanguageUpdate(lastLanguageType: InterpreterSetting?, currentLanguageType: InterpreterSetting?) {
        viewControl?.onSelfInterpretingLanguageUpdate(lastLanguageType, currentLanguageType)
    }

    override fun onSelfToConfirmInterpretation(first: LanguageType?, second: LanguageType?) {
        viewControl?.onSelfToConfirmInterpretation(first, second)
    }

    /**
     * Walks meeting data, in-meeting state and in-meeting info down to the interpretation
     * settings, and any missing step yields null. This is a different source from setInterpreters,
     * which reads meeting info.
     */
    override val interpreterList: ArrayList<SetInterpreter>?
        get() = meetingService.getMeetingData()?.getInMeetingState()?.getInMeetingInfo()
            ?.getInterpretationSettingEntity()?.interpreterSettings

    override val currentUser: ByteviewUser?
        get() = router?.currentUser

    override fun getMeetingInfo(): InterpretationModel? {
        return control.getInterpretationModel()
    }

    override fun getMeetingType(): VideoChat.Type {
        return meetingService.meetingType
    }

    override val meetingSource: VideoChat.MeetingSource
        get() = meetingService.meetingSource

    /**
     * Passes on the control's nullable result unchanged, unlike the boolean getters here that map
     * null to false.
     */
    override fun isFollowingEnabled(): Boolean? {
        return control.isFollowingEnabled()
    }

    override fun isSharer(): Boolean {
        return MeetingStates.isSharer(meetingService)
    }

    override val shareSubType: FollowInfo.ShareSubType?
        get() = router?.getShareSubType()

    override val whiteboardInfo: WhiteboardInfo?
        get() = router?.whiteboardInfo

    override fun setPanelVisible(visible: Boolean) {
        router?.setPanelVisible(visible)
    }

    override val meetingId: String?
        get() = meetingService.getMeetingNumber()

    /**
     * Empty string when the service has no creating id.
     */
    override val creatingId: String
        get() = meetingService.getCreatingId() ?: ""

    override val host: Participant?
        get() = meetingService.getHostHelper()?.getHostParticipant()

    /**
     * Shows or hides the Interpretation widget of the floating toolbar through the non-null
     * router.
     */
    override fun setPresenterShown(shown: Boolean) {
        interpretationRouter.setInterpretationToolbarShown(shown)
    }

    override fun setWidgetShown(widgetType: FloatingToolbarWidgetType, shown: Boolean) {
        router?.setWidgetShown(widgetType, shown)
    }

    override fun setTopSpace(originTopSpace: Int, minTopSpace: Int) {
        router?.setTopSpace(originTopSpace, minTopSpace)
    }

    /**
     * Zero when there is no router; toolbarHeight reuses this for the Interpretation widget.
     */
    override fun getWidgetHeight(widgetType: FloatingToolbarWidgetType): Int {
        return router?.getWidgetHeight(widgetType) ?: 0
    }

    override val toolbarHeight: Int
        get() = getWidgetHeight(FloatingToolbarWidgetType.Interpretation)

    override val bottomMargin: Int
        get() = meetingService.getMeetingInfo()?.getInMeetingParticipants()?.size ?: 0

    override fun hideMerchWidget() {
        router?.hideMerchWidget()
    }

    /**
     * Registers the listener as a video listener on the interpreter registry. If meeting data,
     * in-meeting state or the registry is missing, the call is skipped silently, and
     * removeSketchListener follows the same path.
     */
    override fun addSketchListener(listener: InterpreterRegistry.Listener) {
        meetingService.getMeetingData()?.getInMeetingState()?.getInterpreterRegistry()?.addVideoListener(listener)
    }

    override fun removeSketchListener(listener: InterpreterRegistry.Listener) {
        meetingService.getMeetingData()?.getInMeetingState()?.getInterpreterRegistry()?.removeVideoListener(listener)
    }

    override fun hideSketchWidget() {
        control.hideSketchWidget()
    }

    override fun isSketchOn(): Boolean {
        return interpretationRouter.isSketchOn
    }

    override fun loadAvatar(
        avatarKey: String?,
        userId: String?,
        userType: ParticipantType?,
        mPresenterIv: ImageView,
        width: Int,
        height: Int
    ) {
        // The ImageView is always passed on, together with the meeting service, key, user id, type
        // and size.
        AvatarUtil.loadAvatar(meetingService, avatarKey, userId, userType, mPresenterIv, width, height)
    }

    override fun addFollowListener(listener: SharingController.Listener) {
        meetingService.addShareListener(listener)
    }

    override fun removeFollowListener(listener: SharingController.Listener) {
        meetingService.removeShareListener(listener)
    }

    override val followViewModel: SharingController?
        get() = meetingService.getSharingController()
    override val followController: MeetingInfo?
        get() = meetingService.getMeetingInfo()

    override fun isInBreakoutRoom(): Boolean {
        return router?.isInBreakoutRoom ?: false
    }

    /**
     * toList copies the map's values, so the returned list does not gain or lose entries when the
     * participant map changes later; null when meeting info or its map is missing.
     */
    override fun getAllParticipants(): List<Participant>? {
        return meetingService.getMeetingInfo()?.getParticipantMap()?.values?.toList()
    }

    /**
     * The map may be null here; what InterpreterChecker does with a null map or user decides the
     * result.
     */
    override fun isParticipantInMeeting(user: ByteviewUser?): Boolean {
        return InterpreterChecker.isParticipantInMeeting(user, meetingService.getMeetingInfo()?.getParticipantMap())
    }

    override fun isSharingContent(): Boolean? {
        return MeetingStates.isSharingContent(meetingService)
    }

    override fun isInterpretationOn(): Boolean {
        return control.isInterpretationOn()
    }

    // Follow has started and is not driven remotely.
    override fun isFollowStartedLocally(): Boolean {
        // Example: started true and remote false gives true. A missing follow model makes
        // isFollowStarted null, so the result is false whatever the remote flag is.
        return router?.isFollowStarted() == true && router?.isFollowRemote() != true
    }

    override fun setLanguagePanelShown(isShow: Boolean) {
        viewControl?.setLanguagePanelShown(isShow)
    }

    override fun setInterpreterPanelShown(isShow: Boolean) {
        viewControl?.setInterpreterPanelShown(isShow)
    }

    /**
     * Goes through the router, which looks up InterpretationControl from the root control rather
     * than using this presenter's control.
     */
    override fun selectInterpretationLanguage(languageType: LanguageType) {
        router?.selectInterpretationLanguage(languageType)
    }

    override val videoChat: VideoChat?
        get() = meetingService.getVideoChat()

    override fun getTAG(): String {
        return TAG
    }
}
