package com.ss.android.vc.meeting.module

import android.view.View
import callback.HandsUpCallback
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.VcMsgInfo
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.irtc.RtcAudioVolumeInfo
import com.ss.android.vc.lark.setting.VideoChatSetting
import com.ss.android.vc.meeting.module.volumeIndicator.VolumeBean
import participant.ParticipantListener
import notice.NoticeListener

// The controls that the in-meeting events reach through the root control. Each module that handles
// one of these events registers its control under the control's type. Members with a body are
// defaults for a module that has no such part.

interface FocusVideoControl {
    fun updateFocusVideo(data: InMeetingData.FocusVideoData?)
}

interface TranscribeStatusControl {
    fun setTranscribeData(data: InMeetingData.TranscribeStatusData?)
}

interface VolumeIndicatorControl {
    fun isSpeakingEnabled(): Boolean

    fun getVolumeBean(): VolumeBean?

    fun onLocalAudioVolumeIndication(rtcAudioVolumeInfo: RtcAudioVolumeInfo)
}

interface CpuUsageControl {
    fun onCpuUsage(appUsage: Double, totalUsage: Double)
}

interface CellularEnhanceControl {
    fun onCellularEnhance()
}

interface ShareBoxControl {
    fun isShareBoxActive(): Boolean

    fun dismiss()
}

/** Sends a text to the share that this device runs. */
interface ShareTextControl {
    fun sendShareText(text: String)
}

/** The countdown as the bars reach it; its module's whole contract. */
interface CountDownControl : com.ss.android.vc.meeting.module.countdown.CountdownContract

interface ParticipantUnmuteControl {
    fun setAllowParticipantUnmute(allowPartiUnMute: Boolean)
}

interface AudioDeviceControl {
    fun onAudioDeviceWarning(deviceType: Int, deviceId: String?, code: Int)
}

interface ReactionControl {
    fun onHostHandsDownYou()

    fun addReactionListener(listener: NoticeListener) {}

    fun removeReactionListener(listener: NoticeListener) {}

    fun attachToAnchor(anchorView: View?) {}

    fun isMeetingActive(): Boolean = false

    fun isPadMode(): Boolean = false

    fun sendReaction(reactionKey: String, isHandsUp: Boolean, location: String) {}

    fun setToolbarShown(show: Boolean) {}

    fun updateHandsUp(isHandsUp: Boolean, isStepUp: Boolean, handsUpEmojiKey: String?, isHandsUpKeyChanged: Boolean, callback: HandsUpCallback<String>?) {}
}

interface HandsUpControl {
    fun onHandsDown()
}

interface LiveMeetingControl {
    fun onLiveMeeting(data: InMeetingData.LiveMeetingData?)

    fun isLiving(): Boolean
}

interface RecordControl {
    fun updateRecordingData(data: InMeetingData.RecordMeetingData?)

    fun isRecording(): Boolean = false

    /** Starts the meeting's recording, or stops it when it records. */
    fun onRecordClick() {}

    fun getMsgInfo(): VcMsgInfo? = null

    fun getRecordingStatus(): InMeetingData.RecordMeetingData.RecordingStatus? = null

    /** Clears the recording's status item; the reason may be null. */
    fun clearStatus(reason: String?) {}

    /** Whether the meeting may be recorded; null without a meeting to ask. */
    fun isEnableRecording(): Boolean? = null
}

/** The floating toolbar over a shared content, with its widgets (the pen, the interpretation). */
interface FloatingToolbarControl {
    fun isShowing(): Boolean

    fun getWidgetHeight(widgetType: com.ss.android.vc.meeting.module.floating.toolbar.position.FloatingToolbarWidgetType): Int

    fun setTopSpace(originTopSpace: Int, minTopSpace: Int)

    fun updateWidgetLayout(widgetType: com.ss.android.vc.meeting.module.floating.toolbar.position.FloatingToolbarWidgetType, bottomMargin: Int, height: Int)

    fun setWidgetShown(widgetType: com.ss.android.vc.meeting.module.floating.toolbar.position.FloatingToolbarWidgetType, shown: Boolean)

    fun resetToolbar()

    fun dismissPopup()

    fun hideMerchWidget()
}

interface ConditionalAccessControl {
    fun onUnsafeParticipantLeave(participant: Participant?)
}

/** A participant's video shown full screen. */
interface FullScreenVideoControl {
    fun isShowing(): Boolean

    fun startShare()

    fun fetchParticipantName(participant: Participant?, listener: ParticipantListener?)

    fun bindParticipant(participant: Participant?, listener: ParticipantListener?)

    fun subscribeVideo(participant: Participant?, listener: ParticipantListener?)

    fun clearVideo()
}

/** The side panels of the in-meeting screen; the main and the sub panel open together. */
interface PanelControl {
    fun isShow(): Boolean

    fun isPanelShowing(): Boolean?

    fun isOpen(): Boolean

    fun setPanelOpen(isOpen: Boolean)

    fun setChecked(isChecked: Boolean, needRefresh: Boolean)
}

interface ChatControl {
    val meetingTitle: String?
}

interface SettingControl {
    val isRecordingEnabled: Boolean

    val isCameraEnabled: Boolean

    fun openSettings()

    val videoChatSetting: VideoChatSetting
}

interface BottomBarView {
    fun isBottomBarShowing(): Boolean

    fun onBottomBarDismiss()

    fun isBottomBarVisible(): Boolean

    fun hideBottomBarItem()

    fun setCountFormat(format: String)

    fun showHandUpNotice(show: Boolean, content: String?, hasReactionHandUpNotify: Boolean)
}
