/*
 * Declares only contracts with no default bodies, so a module that registers one of these
 * interfaces must implement every member. RootControl has one getter per interface here, each a
 * plain lookup by the interface's class, so a module is found only if it registers under exactly
 * that interface.
 */
package com.ss.android.vc.meeting.module

import android.app.Activity
import android.view.View
import com.ss.android.vc.entity.LanguageType
import com.ss.android.vc.entity.VCTipsNormalType
import com.ss.android.vc.lark.guidetips.VideoChatGuideConstants
import com.ss.android.vc.meeting.module.connection.connectstate.WeakNetworkStrategy
import com.ss.android.vc.meeting.module.statuspanel.model.StatusPanelItemType
import interpreter.CompareInterpreterViewModel

// The controls that the bars (top, bottom and status), the status panel and the meeting details
// reach through the root control. Each module registers its control under the control's type; a
// control that no module registered is null, and the bars then leave that part out.

interface FloatingWindowControl {
    /**
     * Both this and isShowing return a nullable Boolean, so a caller has three cases to handle and
     * cannot use the result directly as a condition without a null check or a comparison with
     * true.
     */
    fun show(activity: Activity?, delayTime: Long): Boolean?

    fun showFloatingWindow(activity: Activity?, delayTime: Long)

    fun isShowing(activity: Activity?): Boolean?
}

/** The self participant's microphone, camera, speaker and share. */
interface AudioVideoControl {
    fun setMicMuted(isMuted: Boolean, isInit: Boolean)

    fun setMute(isMuted: Boolean, requestByHost: Boolean)

    fun setMuteState(isMute: Boolean, requestByHost: Boolean)

    fun muteMicrophone(isMute: Boolean, requestByHost: Boolean, showToastInResponse: Boolean)

    /**
     * roomsRtcJoinId and roomsMicMute are nullable, so an implementer can tell an absent
     * roomsMicMute from an explicit false.
     */
    fun updateAudioMute(isMute: Boolean, requestByHost: Boolean, autoMute: Boolean, roomsRtcJoinId: String?, roomsMicMute: Boolean?, showToast: Boolean)

    fun setVideoMute(videoMute: Boolean)

    fun setVideoState(isMuted: Boolean, isInit: Boolean)

    fun setSpeakerRoute(speakerOn: Boolean)

    /** Turns the camera between front and back. */
    fun switchCamera()

    fun stopSharing()

    fun isHandUp(): Boolean
}

interface SyncRoomsControl {
    fun setSyncRoomSelected(selected: Boolean)

    fun showSyncRoomDialog()

    fun showSyncRoomMenu(source: String, anchorView: View?)

    fun showSyncRoomPanel(activity: Activity?, source: String)
}

interface MeetingStateControl {
    fun isHost(): Boolean

    fun isInMeeting(): Boolean

    fun isLocalRecording(): Boolean
}

interface InterpretationControl {
    /**
     * A val in an interface, so a Java implementer supplies it as getInterpretLanguage().
     */
    val interpretLanguage: LanguageType?

    fun getCompareInterpreterViewModel(): CompareInterpreterViewModel?

    fun getLanguageType(): LanguageType?

    fun getSelectedLanguage(): LanguageType?

    fun isLanguageSupported(): Boolean
}

interface MeetingControl {
    fun getAttendeeCount(): Int

    fun isInterpretationOn(): Boolean

    fun showMeetingInfo(anchor: View?, activity: Activity?)
}

interface DeviceStateControl {
    fun isCameraEnabled(): Boolean

    fun isProcessing(): Boolean

    fun resetState()
}

interface StatusPanelControl {
    fun showItem(type: StatusPanelItemType)

    fun updateItem(type: StatusPanelItemType)
}

interface NotesControl {
    fun isNotesShown(): Boolean

    fun setNotesVisible(visible: Boolean)

    fun updateLayout()
}

interface MeetingStatusControl {
    fun getParticipantCount(): Int

    /**
     * Declared non-null, so an implementer must return an info object even before any quality is
     * known.
     */
    fun getNetworkQualityInfo(): WeakNetworkStrategy.NetworkQualityInfo
}

interface GuideControl {
    fun showGuide(anchorView: View, guideType: VideoChatGuideConstants.GuideType, mobileLandscape: Boolean)

    fun showGuideView(anchorView: View, guideType: VideoChatGuideConstants.GuideType, mobileLandscape: Boolean)
}

interface TranscriptView {
    fun isShowing(): Boolean

    fun setTranscribePermission(hasTranscribePermission: Boolean)
}

interface TipsControl {
    fun showTips(type: VCTipsNormalType)

    fun hideTips()
}

interface ScreenShareControl {
    /**
     * The property name starts with is, so Java sees its getter as isShow() rather than
     * getIsShow().
     */
    val isShow: Boolean
}

interface SafeMarginControl {
    fun updateSafeMargin(safeMargin: Int)
}

interface RecordingViewControl {
    fun closeRecordingView()
}

interface CountDownUpdater {
    fun updateCountDown(duration: Long)
}

interface CompanyInfoControl {
    fun isCompanyInfoVisible(): Boolean
}

interface ChatPermissionControl {
    fun isChatEnabled(): Boolean
}
