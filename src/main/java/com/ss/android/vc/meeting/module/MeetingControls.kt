package com.ss.android.vc.meeting.module

import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.irtc.RtcAudioVolumeInfo
import com.ss.android.vc.meeting.module.volumeIndicator.VolumeBean

// The controls that the in-meeting events reach through the root control. Each module that handles
// one of these events registers its control under the control's type.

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
}

interface CountDownControl {
    fun setCountDownInfo(data: InMeetingData.CountDownInfo?)
}

interface ParticipantUnmuteControl {
    fun setAllowParticipantUnmute(allowPartiUnMute: Boolean)
}

interface AudioDeviceControl {
    fun onAudioDeviceWarning(deviceType: Int, deviceId: String?, code: Int)
}

interface ReactionControl {
    fun onHostHandsDownYou()
}

interface HandsUpControl {
    fun onHandsDown()
}

interface LiveMeetingControl {
    fun onLiveMeeting(data: InMeetingData.LiveMeetingData?)
}

interface RecordControl {
    fun updateRecordingData(data: InMeetingData.RecordMeetingData?)
}

interface ConditionalAccessControl {
    fun onUnsafeParticipantLeave(participant: Participant?)
}

interface FullScreenVideoControl {
    fun isShowing(): Boolean
}

interface PanelControl {
    fun isShow(): Boolean
}
