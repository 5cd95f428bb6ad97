/*
 * Defines the floating meeting toolbar's view contract and, nested in it, the much larger
 * presenter contract the toolbar reads state from and reports events to. The view side only takes
 * commands such as hiding, refreshing and setting margins, none of which return a value.
 * ToolbarPresenter exposes meeting state covering participants, interpretation, sharing and
 * follow, breakout rooms, lobby, language and layout, and accepts event hooks for interpreter and
 * language changes. Listener registration for participants, sketch and follow comes in add and
 * remove pairs taking the same listener type, and many getters are nullable, so callers must
 * handle absent meeting data.
 */
package interpretation

import android.widget.ImageView

import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.InterpreterSetting
import com.ss.android.vc.entity.LanguageType
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.entity.ParticipantType
import com.ss.android.vc.entity.SetInterpreter
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.entity.VideoChatSettings
import com.ss.android.vc.entity.follow.FollowInfo
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo
import com.ss.android.vc.meeting.framework.meeting.DisplayMode
import com.ss.android.vc.meeting.model.LobbyData
import com.ss.android.vc.meeting.module.VCBreakoutRoomInfo
import com.ss.android.vc.meeting.module.floating.toolbar.position.FloatingToolbarWidgetType
import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import com.ss.android.vc.meeting.module.mvptemp.MvpTempComponent
import com.ss.android.vc.mvpBase.MvpBaseView2

import interpretation.InterpretationModel
import interpreter.CompareInterpreterViewModel

import meeting.events.MeetingSession

import meetingstate.InterpreterRegistry
import meetingstate.MeetingInfo
import meetingstate.SharingController

import java.util.ArrayList

interface ToolbarView : MvpBaseView2 {
    fun refreshFloatingToolbar()

    fun hideToolbar()

    fun setBottomMargin(bottomMargin: Int)

    fun setToolbarShown(isOn: Boolean)

    fun hideTips()

    fun refreshPanel()

    /**
     * Extends MeetingMvpView; members below mix state queries, setters and event hooks without any
     * required call order declared here.
     */
    interface ToolbarPresenter : MeetingMvpView {
        val meetingModule: MvpTempComponent?
        val videoChatSettings: VideoChatSettings?
        val compareInterpreterViewModel: CompareInterpreterViewModel?
        fun setCompareInterpreterViewModel(compareInterpreterViewModel: CompareInterpreterViewModel?)
        // A read-only List here, while interpreterList further down returns a mutable ArrayList of
        // the same element type.
        val setInterpreters: List<SetInterpreter>?
        val participantMap: Map<String, Participant>?
        fun updateParticipants(participants: List<Participant>)
        val participants: List<Participant>?
        val isInterpreterVisible: Boolean
        // Join and leave hooks both accept a null participant.
        fun onInterpreterEnterMeeting(participant: Participant?)
        fun onInterpreterLeaveMeeting(participant: Participant?)
        fun onOpenInterpretationChanged(isOpen: Boolean)
        // Gets the self participant before and after the update as a pair, and either side may be
        // null.
        fun onSelfInterpretationRoleUpdate(lastSelf: Participant?, currentSelf: Participant?)
        fun onInterpreterRoleChanged(role: ParticipantMeetingRole?)
        val language: LanguageType?
        val isEnableRecording: Boolean
        val spokenLanguage: LanguageType?
        fun setAudioMuted(mute: Boolean)
        val isParticipantListShowed: Boolean
        val isFloatingToolbarShowing: Boolean
        fun updateWidgetLayout(widgetType: FloatingToolbarWidgetType, bottomMargin: Int, height: Int)
        val meetingStatusModel: MeetingSession?
        fun dismissPopup()
        fun resetToolbar()
        val isSharing: Boolean
        val isFollowing: Boolean
        fun refreshLayout()
        val isAudioEnabled: Boolean
        // Takes both the interpreter setting and the role, and both may be null.
        fun interpreterLeaveMeeting(interpreterSetting: InterpreterSetting?, role: ParticipantMeetingRole?)
        val isLobbyEnabled: Boolean
        // Pairs with removeParticipantListener, which takes the same MeetingInfo.Listener type.
        fun addParticipantListener(listener: MeetingInfo.Listener)
        fun removeParticipantListener(listener: MeetingInfo.Listener)
        val breakoutRoomInfo: VCBreakoutRoomInfo?
        val isBreakoutEnabled: Boolean
        val isHost: Boolean
        fun setLanguage(languageType: LanguageType)
        val isPresenter: Boolean
        val displayMode: DisplayMode?
        val lobbyData: LobbyData?
        fun setMeetingLanguageType(channel: String?)
        val languageTypes: List<LanguageType>?
        fun onLanguageChanged(languageType: LanguageType?)
        // Like the role update hook, passes the previous and current interpreter setting together.
        fun onSelfInterpretingLanguageUpdate(lastLanguageType: InterpreterSetting?, currentLanguageType: InterpreterSetting?)
        fun onSelfToConfirmInterpretation(first: LanguageType?, second: LanguageType?)
        val interpreterList: ArrayList<SetInterpreter>?
        val currentUser: ByteviewUser?
        fun getMeetingInfo(): InterpretationModel?
        fun getMeetingType(): VideoChat.Type
        val meetingSource: VideoChat.MeetingSource
        // Nullable Boolean, so null is a third answer distinct from false; isSharingContent
        // behaves the same way.
        fun isFollowingEnabled(): Boolean?
        fun isSharer(): Boolean
        val shareSubType: FollowInfo.ShareSubType?
        val whiteboardInfo: WhiteboardInfo?
        fun setPanelVisible(visible: Boolean)
        // meetingId may be null, while creatingId is always non-null.
        val meetingId: String?
        val creatingId: String
        fun setPresenterShown(shown: Boolean)
        fun setWidgetShown(widgetType: FloatingToolbarWidgetType, shown: Boolean)
        fun setTopSpace(originTopSpace: Int, minTopSpace: Int)
        fun getWidgetHeight(widgetType: FloatingToolbarWidgetType): Int
        val toolbarHeight: Int
        val bottomMargin: Int
        fun hideMerchWidget()
        // Sketch listeners use the InterpreterRegistry.Listener type and pair with
        // removeSketchListener.
        fun addSketchListener(listener: InterpreterRegistry.Listener)
        fun removeSketchListener(listener: InterpreterRegistry.Listener)
        fun hideSketchWidget()
        fun isSketchOn(): Boolean
        // Loads into the given ImageView at the requested width and height; avatarKey, userId and
        // userType may each be null.
        fun loadAvatar(avatarKey: String?, userId: String?, userType: ParticipantType?, mPresenterIv: ImageView, width: Int, height: Int)
        // Follow listeners use the SharingController.Listener type and pair with
        // removeFollowListener.
        fun addFollowListener(listener: SharingController.Listener)
        fun removeFollowListener(listener: SharingController.Listener)
        val followViewModel: SharingController?
        val followController: MeetingInfo?
        fun isInBreakoutRoom(): Boolean
        fun getAllParticipants(): List<Participant>?
        fun isParticipantInMeeting(user: ByteviewUser?): Boolean
        fun isSharingContent(): Boolean?
        fun isInterpretationOn(): Boolean
        fun isFollowStartedLocally(): Boolean
        fun setLanguagePanelShown(isShow: Boolean)
        fun setInterpreterPanelShown(isShow: Boolean)
        fun selectInterpretationLanguage(languageType: LanguageType)
        val videoChat: VideoChat?
    }
}
