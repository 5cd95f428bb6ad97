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

/**
 * Toolbar view contract; the nested ToolbarPresenter supplies the meeting state it shows.
 */
interface ToolbarView : MvpBaseView2 {
    fun refreshFloatingToolbar()

    fun hideToolbar()

    fun setBottomMargin(bottomMargin: Int)

    fun setToolbarShown(isOn: Boolean)

    /**
     * Presenter side of the toolbar; it also satisfies MeetingMvpView.
     */
    fun hideTips()

    fun refreshPanel()

    interface ToolbarPresenter : MeetingMvpView {
        fun getParticipantMap(): Map<String, Participant>

        fun updateParticipants(participants: List<Participant>)

        fun getParticipants(): List<Participant>

        fun isParticipantListShown(): Boolean

        fun resetToolbar()

        fun dismissPopup()

        fun getWidgetHeight(widgetType: FloatingToolbarWidgetType): Int

        fun isInterpreterMode(): Boolean

        fun getSpeakers(): List<Participant>

        fun isCurrentUser(user: ByteviewUser): Boolean

        fun getBottomMargin(): Int

        // Pair with removeParticipantListener so a registered listener does not outlive the
        // toolbar.
        fun setParticipantListener(listener: MeetingInfo.Listener)

        fun isFloatingToolbarShowing(): Boolean

        // The layout for one widget type uses the given bottom margin and height.
        fun updateWidgetLayout(widgetType: FloatingToolbarWidgetType, bottomMargin: Int, height: Int)

        fun hideInterpretation()

        fun getMeetingInfo(): InterpretationModel

        fun getWhiteboardInfo(): WhiteboardInfo

        fun getMeetingModule(): MvpTempComponent

        // Nullable; callers must handle a null follow state.
        fun getFollowState(): Boolean?

        fun setChannel(channel: String)

        fun isAudioEnabled(): Boolean

        fun updateInterpreterSetting(interpreterSetting: InterpreterSetting, role: ParticipantMeetingRole)

        // Paired with getLanguageType, which returns the value last set here.
        fun setLanguageType(languageType: LanguageType)

        fun getLanguageType(): LanguageType

        fun getBreakoutRoomInfo(): VCBreakoutRoomInfo

        fun isFollowing(): Boolean

        fun refreshLayout()

        // Key, id and type may be null; the avatar goes into mPresenterIv at width by height.
        fun loadAvatar(avatarKey: String?, userId: String?, userType: ParticipantType?, mPresenterIv: ImageView, width: Int, height: Int)

        fun getFollowViewModel(): SharingController

        fun hideSketchWidget()

        fun isSketchActive(): Boolean

        fun getLobbyData(): LobbyData

        fun getToolbarHeight(): Int

        fun getSetInterpreters(): List<SetInterpreter>

        // Nullable; a null interpreter state must be handled by callers.
        fun getInterpreterState(): Boolean?

        fun getCompareInterpreterViewModel(): CompareInterpreterViewModel

        // Paired with getCompareInterpreterViewModel.
        fun setCompareInterpreterViewModel(compareInterpreterViewModel: CompareInterpreterViewModel)

        // Returns a mutable ArrayList, unlike getSetInterpreters, which returns a read-only List.
        fun getInterpreterList(): ArrayList<SetInterpreter>

        fun getMeetingStatusModel(): MeetingSession

        // Pair with removeFollowListener.
        fun addFollowListener(listener: SharingController.Listener)

        fun getMeetingId(): String

        // May return null; check before reading settings.
        fun getVideoChatSettings(): VideoChatSettings?

        fun isHost(): Boolean

        // Paired with getSpokenLanguage, which is separate from the language type above.
        fun setSpokenLanguage(languageType: LanguageType)

        fun getSpokenLanguage(): LanguageType

        fun getMeetingSource(): VideoChat.MeetingSource

        fun isLobbyEnabled(): Boolean

        fun getLanguageTypes(): List<LanguageType>

        // Pair with removeSketchListener on teardown.
        fun addSketchListener(listener: InterpreterRegistry.Listener)

        // Nullable, like getFollowState; handle null separately from false.
        fun getFollowingState(): Boolean?

        fun setTopSpace(originTopSpace: Int, minTopSpace: Int)

        fun getShareSubType(): FollowInfo.ShareSubType

        fun setVisible(visible: Boolean)

        fun getHost(): Participant

        fun removeSketchListener(listener: InterpreterRegistry.Listener)

        fun getFollowController(): MeetingInfo

        fun removeFollowListener(listener: SharingController.Listener)

        fun removeParticipantListener(listener: MeetingInfo.Listener)

        fun setPresenterShown(shown: Boolean)

        fun setWidgetShown(widgetType: FloatingToolbarWidgetType, shown: Boolean)

        fun isInterpreterVisible(): Boolean

        fun isRecordingEnabled(): Boolean

        fun isPresenter(): Boolean

        fun isBreakoutEnabled(): Boolean

        fun getDisplayMode(): DisplayMode

        fun getLocalUser(): ByteviewUser

        fun getMeetingType(): VideoChat.Type

        fun setMuted(mute: Boolean)

        fun getVideoChat(): VideoChat

        fun isSharer(): Boolean

        fun isSharing(): Boolean

        fun isSketchOn(): Boolean
    }
}
