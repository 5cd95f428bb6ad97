/*
 * Handles the self participant's microphone, camera, speaker and hand state for the bottom bar.
 * Mute requests from several entry points all pass through setMute, and camera requests through
 * setVideoMute. Each change goes to the meeting first, and the bar is updated afterwards. The bar
 * is looked up on every call, so it may be absent.
 */
package com.ss.android.vc.meeting.module.bottombar

import com.ss.android.vc.common.utils.ToastUtils
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.module.AudioVideoControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.audio.AudioType
import com.ss.android.vc.meeting.module.audio.MeetingAudioManager
import com.ss.android.vc.entity.AudioDevice
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import com.ss.android.vc.meeting.utils.MeetingControlUtils

/**
 * The self participant's microphone, camera, speaker and share in the meeting: a change goes to the
 * meeting's RTC and the self participant's settings, and the bottom bar shows it. A participant whom
 * the host muted may unmute only when the meeting allows it.
 */
class BottomBarAudioVideoControl(private val meetingService: MeetingStateProvider, private val rootViewControl: VCRootViewControl) :
    AudioVideoControl {
    /**
     * Null when no BottomBarView2 is registered with the root; then only the bar update is skipped
     * and the meeting change still applies.
     */
    private fun bar(): BottomBarView2? = rootViewControl.findViewControl(BottomBarView2::class.java)

    /**
     * isInit is ignored, and the call counts as the user's own request, so an unmute here can be
     * refused.
     */
    override fun setMicMuted(isMuted: Boolean, isInit: Boolean) = setMute(isMuted, false)

    override fun setMuteState(isMute: Boolean, requestByHost: Boolean) = setMute(isMute, requestByHost)

    override fun setMute(isMuted: Boolean, requestByHost: Boolean) {
        // Only a self-initiated unmute is checked. For example, isMuted=false, requestByHost=false
        // and unmute disabled shows a toast and changes nothing. Muting, and any host request,
        // always goes through.
        if (!isMuted && !requestByHost && !meetingService.meetingPresenter.isUnmuteEnabled()) {
            ToastUtils.showToast(R.string.vc_unmute_not_allowed)
            return
        }
        meetingService.setAudioEnabled(!isMuted)
        bar()?.setMicrophoneMuted(isMuted)
    }

    override fun muteMicrophone(isMute: Boolean, requestByHost: Boolean, showToastInResponse: Boolean) {
        setMute(isMute, requestByHost)
        // The toast follows only a mute, which setMute never refuses.
        if (showToastInResponse && isMute) ToastUtils.showToast(R.string.vc_mic_muted)
    }

    /**
     * autoMute is treated like a host request, so an automatic unmute skips the permission check.
     */
    override fun updateAudioMute(isMute: Boolean, requestByHost: Boolean, autoMute: Boolean, roomsRtcJoinId: String?,
                                 roomsMicMute: Boolean?, showToast: Boolean) = muteMicrophone(isMute, requestByHost || autoMute, showToast)

    override fun switchCamera() = vc.rtc.service.VcRtcService.getInstance().autoSwitchCamera()

    override fun setVideoMute(videoMute: Boolean) {
        meetingService.byteRtc.muteLocalVideo(videoMute)
        meetingService.self?.participantSettings?.isCameraMuted = videoMute
        bar()?.setCameraMuted(videoMute)
    }

    override fun setVideoState(isMuted: Boolean, isInit: Boolean) = setVideoMute(isMuted)

    override fun setSpeakerRoute(speakerOn: Boolean) =
        MeetingAudioManager.getInstance().switchAudio(if (speakerOn) AudioDevice.SPEAKER else AudioDevice.EARPIECE)

    override fun stopSharing() = MeetingControlUtils.stopScreenShare(meetingService)

    /**
     * A missing self or missing settings reads as hand not raised.
     */
    override fun isHandUp(): Boolean = meetingService.self?.participantSettings?.isHandsUp == true
}
