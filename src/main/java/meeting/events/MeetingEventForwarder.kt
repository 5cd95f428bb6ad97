/*
 * Receives in-meeting events and hands each one to the matching control looked up from
 * RootControl, returning false or null for queries when that control is absent. Every method
 * fetches its control afresh on each call instead of caching it, so a control that appears or
 * disappears later is picked up at once. The secondary constructor takes the RootControl from a
 * MeetingSession. onHostHandsDownYou is the only method that reaches more than one control.
 */
package meeting.events

import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.irtc.RtcAudioVolumeInfo
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.volumeIndicator.VolumeBean

/**
 * In-meeting event dispatcher that forwards event callbacks to each stateful module.
 */
class MeetingEventForwarder(private val rootControl: RootControl) : MeetingEventListener {

    /**
     * Lets callers pass a whole MeetingSession; only its rootControl is kept.
     */
    constructor(meeting: MeetingSession) : this(meeting.rootControl)

    override fun updateFocusVideo(data: InMeetingData.FocusVideoData?) {
        rootControl.getFocusVideoControl()?.updateFocusVideo(data)
    }

    override fun onTranscribeStatus(data: InMeetingData.TranscribeStatusData?) {
        rootControl.getTranscribeStatusControl()?.setTranscribeData(data)
    }

    override fun isSpeakingEnabled(): Boolean {
        // Comparing with true maps a missing control (null) to false, so speaking counts as
        // disabled until the volume indicator control exists.
        return rootControl.getVolumeIndicatorControl()?.isSpeakingEnabled() == true
    }

    override fun onCpuUsage(appUsage: Double, totalUsage: Double) {
        rootControl.getCpuUsageControl()?.onCpuUsage(appUsage, totalUsage)
    }

    override fun onCellularEnhance() {
        rootControl.getCellularEnhanceControl()?.onCellularEnhance()
    }

    override fun isShareBoxActive(): Boolean {
        return rootControl.getShareBoxControl()?.isShareBoxActive() == true
    }

    override fun onCountDown(data: InMeetingData.CountDownInfo?) {
        rootControl.getCountDownControl()?.setCountDownInfo(data)
    }

    override fun setAllowParticipantUnmute(allowPartiUnMute: Boolean) {
        rootControl.getParticipantUnmuteControl()?.setAllowParticipantUnmute(allowPartiUnMute)
    }

    override fun isCoHost(): Boolean {
        return rootControl.getPermissionControl()?.isCoHost() == true
    }

    /**
     * Null either when the volume indicator control is absent or when it has no bean to return.
     */
    override fun getVolumeBean(): VolumeBean? {
        return rootControl.getVolumeIndicatorControl()?.getVolumeBean()
    }

    override fun onAudioDeviceWarning(deviceType: Int, deviceId: String?, code: Int) {
        rootControl.getAudioDeviceControl()?.onAudioDeviceWarning(deviceType, deviceId, code)
    }

    override fun onHostHandsDownYou() {
        rootControl.getReactionControl()?.onHostHandsDownYou()
        // The reaction control is always told first; hands-down on the hands-up control runs only
        // when the permission control exists, is enabled and reports co-host, since a null
        // permission control makes both comparisons false.
        if (rootControl.getPermissionControl()?.isEnabled() == true && rootControl.getPermissionControl()?.isCoHost() == true) {
            rootControl.getHandsUpControl()?.onHandsDown()
        }
    }

    override fun onLiveMeeting(data: InMeetingData.LiveMeetingData?) {
        rootControl.getLiveMeetingControl()?.onLiveMeeting(data)
    }

    override fun onLocalAudioVolumeIndication(rtcAudioVolumeInfo: RtcAudioVolumeInfo) {
        rootControl.getVolumeIndicatorControl()?.onLocalAudioVolumeIndication(rtcAudioVolumeInfo)
    }

    override fun onRecordMeeting(data: InMeetingData.RecordMeetingData?) {
        rootControl.getRecordControl()?.updateRecordingData(data)
    }

    override fun onUnsafeParticipantLeave(participant: Participant?) {
        rootControl.getConditionalAccessControl()?.onUnsafeParticipantLeave(participant)
    }
}
