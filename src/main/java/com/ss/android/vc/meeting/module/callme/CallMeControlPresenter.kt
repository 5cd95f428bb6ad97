/*
 * Switches the local participant's meeting audio between three Call Me modes. Mode 1 is device
 * audio, mode 2 is phone audio (PSTN) and mode 3 is disconnected. A user change or cancel goes to
 * the server through ParticipantChangeSettings, whose result is only logged. The server's answer
 * comes back through updateAudioMode, which stores the mode in the audio presenter, sets or clears
 * its calling and entered-call-me flags, adjusts RTC capture and mute, and finally posts the mode
 * to the control listener on the main thread. The audio presenter's flags are the shared state, so
 * updateAudioMode's branch depends on what changeAudioMode and earlier updates left there.
 */
package com.ss.android.vc.meeting.module.callme

import android.app.Activity
import com.ss.android.lark.videoconference.R
import com.ss.android.vc.common.utils.ThreadUtils2
import com.ss.android.vc.common.utils.ToastUtils
import com.ss.android.vc.entity.CallMeInfo
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.meeting.module.mvp.BasePresenter2
import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import com.ss.android.vc.net.service.VCFunctionSwitchService
import com.ss.android.vc.statistics.event2.EventReporter
import com.ss.vc.base.platform.impl.Logger2
import com.ss.vc.entity.callme.CallMeAudioMode
import com.ss.vc.network.biz.request.participant.ParticipantChangeSettings

/**
 * Call Me 音频模式切换控制
 */
class CallMeControlPresenter(meetingService: MeetingStateProvider) : 
    MvpBasePresenter<CallMeListener, BasePresenter2>(meetingService, null), CallMeControl {

    /** -------------------------------------------- Variable ------------------------------------------------- */
    private val TAG = "CallMeControl"

    /**
     * Written from the local camera state in changeAudioMode, and set to true after a disconnect
     * while the camera is on.
     */
    private var audioWasConnected = false

    /** -------------------------------------------- Override And Callback ------------------------------------------------- */
    override fun getTAG(): String {
        return TAG
    }

    override fun onPresenterCreate() {}

    /** -------------------------------------------- RTC 音视频相关 ------------------------------------------------- */
    
    private fun setRtcLocalMute(mute: Boolean) {
        // Mutes or unmutes the outgoing local audio stream in RTC. Capture is controlled
        // separately by start/stopAudioCapture.
        meetingService.getByteRtc()?.muteLocalAudio(mute)
    }

    private fun setMicMute(mute: Boolean) {
        meetingService.getAudioPresenter()?.muteMicrophone(mute, "callMe")
    }

    /**
     * Mutes or unmutes playback of remote participants' audio.
     */
    private fun setRtcAudioMute(mute: Boolean) {
        meetingService.getByteRtc()?.muteRemoteAudio(mute)
    }

    private fun startAudioCapture() {
        meetingService.getByteRtc()?.startMicCapture()
    }
    
    private fun stopAudioCapture() {
        meetingService.getByteRtc()?.stopMicCapture()
    }

    /** -------------------------------------------- MVP(OUT) ------------------------------------------------- */

    override fun showCallMeDialog(
        activity: Activity,
        @CallMeAudioMode curMode: Int,
        callMeClickCallback: CallMeDialog.CallMeClickCallback?
    ) {
        // Posted to the UI thread because the listener opens a dialog.
        ThreadUtils2.runOnUiThread(Runnable {
            _getControlListener()?.openCallMeDialog(activity, curMode, callMeClickCallback)
        })
    }

    private fun dispatchAudioMode(@CallMeAudioMode mode: Int) {
        val presenterListener: CallMeRouterListener? = _getControlListener()
        presenterListener?.onAudioModeChanged(mode)
    }

    /**
     * =========================== 音频模式设置 ===========================
     */

    private fun setAudioMode(mode: Int) {
        meetingService.getAudioPresenter()?.applyAudioMode(mode)
    }

    private fun setCalling(isCalling: Boolean) {
        meetingService.getAudioPresenter()?.setCallingState(isCalling)
    }

    private fun setEnterCallMe(enterCallMe: Boolean) {
        meetingService.getAudioPresenter()?.setEnterCallMeState(enterCallMe)
    }

    private fun isAudioAllowed(): Boolean {
        // Returns the microphone's muted state, and true when there is no audio presenter.
        // switchToInternetAudio passes this straight to the RTC local mute.
        return meetingService.getAudioPresenter()?.isMicMuted() ?: true
    }

    override fun changeAudioMode(@CallMeAudioMode audioMode: Int) {
        audioWasConnected = meetingService.isLocalCameraOn()
        // The calling flag is set only for a phone request. It stays set until updateAudioMode
        // clears it after a server answer or an IDLE status.
        setCalling(audioMode == 2)
        if (audioMode == 2) {
            CallMeTipsUtils.showCallingTips()
        } else {
            CallMeTipsUtils.removeCallingTips(meetingService?.getMeetingId())
        }
        // Reason 0 is sent for a mode change, while requestCancelCallMe sends reason 1.
        postChangeAudioMode(audioMode, 0)
    }

    /**
     * 更新 Call Me 音频模式
     *
     * @param audioMode        音频模式
     * @param roomsInfoChanged 房间信息是否发生变化
     */
    override fun updateAudioMode(
        @CallMeAudioMode audioMode: Int,
        hasChanged: Boolean?,
        callMeInfo: CallMeInfo?,
        roomsInfoChanged: Boolean
    ) {
        Logger2.info(
            getTAG(), "updateAudioMode",
            "meetingId=" + meetingService.getMeetingId() +
                    ", audioMode=" + audioMode +
                    ", hasChanged=" + hasChanged
        )

        // While a call is pending, an IDLE or ON_THE_CALL status means the call has settled, so
        // the calling tip is removed.
        if (isCallMeOngoing() && (callMeInfo?.status == CallMeInfo.ParticipantStatus.IDLE ||
                    callMeInfo?.status == CallMeInfo.ParticipantStatus.ON_THE_CALL)) {
            Logger2.info(getTAG(), "updateAudioMode", "removeCallingTips")
            CallMeTipsUtils.removeCallingTips(meetingService?.getMeetingId())
        }
        
        // When hasChanged is true, the server has confirmed a switch. Mode 0 skips the mode write
        // and matches no branch below, so nothing is switched.
        if (hasChanged == true) {
            if (audioMode != 0) {
                setAudioMode(audioMode)
                setCalling(false)
                setEnterCallMe(false)
            }
            
            // Example: audioMode 2 with hasChanged true applies mode 2 and clears both flags.
            // switchToPstnAudio then stops capture, mutes the local stream and dispatches 2.
            when (audioMode) {
                1 -> switchToInternetAudio()
                2 -> switchToPstnAudio()
                3 -> switchToDisconnectedAudio()
            }
        } else {
            // The view is told about an IDLE status only while a call is still pending.
            if (callMeInfo != null && callMeInfo.status == CallMeInfo.ParticipantStatus.IDLE && isCallMeOngoing()) {
                _getControlListener()?.onCallMeInfoChanged(callMeInfo)
            }
            
            // Handles rejoining by phone: the entered-call-me flag is already set and the server
            // reports ON_THE_CALL. The mode is re-applied without stopping capture.
            if (audioMode == 2 && isPstnActive() &&
                callMeInfo?.status == CallMeInfo.ParticipantStatus.ON_THE_CALL
            ) {
                Logger2.info(getTAG(), "updateAudioMode", "enter with pstn again!")
                setAudioMode(2)
                setCalling(false)
                setEnterCallMe(false)
                // Remote audio is muted when the audio presenter reports that capture can be
                // stopped. With no presenter, the default of true also mutes it.
                setRtcAudioMute(canCaptureAudio())
                ThreadUtils2.postToMainThread(Runnable { dispatchAudioMode(2) })
            } else if (audioMode == 3
                && isPstnActive()
                && callMeInfo?.status == CallMeInfo.ParticipantStatus.IDLE
            ) {
                // Mode 3 with the entered-call-me flag still set and an IDLE status is logged as a
                // failed phone entry. The mic and remote audio are muted, but capture and the
                // local RTC stream are left as they are.
                Logger2.info(getTAG(), "updateAudioMode", "enter with pstn failed!")
                setAudioMode(3)
                setCalling(false)
                setEnterCallMe(false)
                setMicMute(true)
                setRtcAudioMute(true)
                ThreadUtils2.postToMainThread(Runnable { dispatchAudioMode(3) })
            } else {
                // In the fallback case a non-zero mode is stored, but it reaches listeners only
                // when room info has changed.
                if (audioMode != 0) {
                    setAudioMode(audioMode)
                    if (roomsInfoChanged) {
                        dispatchAudioMode(audioMode)
                    }
                }
                // An IDLE status clears any pending calling flag.
                if (callMeInfo != null && callMeInfo.status == CallMeInfo.ParticipantStatus.IDLE) {
                    if (isCallMeOngoing()) {
                        setCalling(false)
                    }
                }
            }
        }
    }

    /**
     * 请求中断 Call Me
     */
    override fun requestCancelCallMe() {
        Logger2.info(getTAG(), "requestCancelCallme", "start")
        // Cancelling resends the currently stored mode with reason 1, so the requested mode does
        // not change.
        postChangeAudioMode(getCurrentAudioMode(), 1)
        val videochat = meetingService?.getVideoChat()
        EventReporter.trackPopupClick(
            videochat, meetingService?.getMeetingData(),
            "vc_meeting_popup_click", "cancel",
            content = "call_me"
        )
    }

    private fun getCurrentAudioMode(): Int {
        // Reads the stored mode from the audio presenter; this value is what requestCancelCallMe
        // resends.
        return meetingService.getAudioPresenter().getAudioMode()
    }

    /** -------------------------------------------- Post 数据相关 ------------------------------------------------- */

    private fun postChangeAudioMode(@CallMeAudioMode audioMode: Int, @ChangeAudioReason reason: Int) {
        Logger2.info(
            getTAG(), "[postChangeAudioMode]",
            "meetingId=" + meetingService.getMeetingId() +
                    ", Mode=" + audioMode +
                    ", reason=" + reason
        )
        
        val role = getCurrentMeetingRole()
        // The request runs asynchronously. Success and error are only logged, so local audio state
        // changes only when the server later calls updateAudioMode.
        ParticipantChangeSettings()
            .setParams(object : ParticipantChangeSettings.Params {
                // The meeting id is captured once, when the params object is created, so later
                // calls to getMeetingId return that value.
                private val requestMeetingId = meetingService.getMeetingId()
                override fun getMeetingId(): String = requestMeetingId
                override fun getRequestedAudioMode(): Int? = audioMode
                override fun getReason(): Int? = reason
                override fun getMeetingRole(): ParticipantMeetingRole? = role
                override fun getExtra(): Void? = null
            })
            .setContext(meetingService.getUserComponentContext().getRequestContext())
            .onSuccess {
                Logger2.info(getTAG(), "[postChangeAudioMode]", "onSuccess")
            }
            .onError { error ->
                Logger2.info(getTAG(), "[postChangeAudioMode]", "onError = $error")
            }
    }

    private fun getCurrentMeetingRole(): ParticipantMeetingRole? {
        // Takes the role from the self participant, and returns null when there is no self
        // participant or role.
        val currentParticipant = meetingService.getMeetingInfo().getSelf()
        val role = currentParticipant?.meetingRole
        return role
    }

    /** -------------------------------------------- 音频切换 ------------------------------------------------- */

    private fun switchToPstnAudio() {
        Logger2.info(getTAG(), "[switchToPstnAudio]", "")
        // With audio going through the phone, microphone capture is stopped and the RTC local
        // stream is muted.
        stopAudioCapture()
        setRtcLocalMute(true)
        setRtcAudioMute(canCaptureAudio())
        ThreadUtils2.postToMainThread(Runnable {
            dispatchAudioMode(2)
            ToastUtils.showToast(R.string.View_MV_UsinPhoneAudio)
        })
    }
    
    /**
     * Returns the audio presenter's canStopAudioCapture result, and true when there is no
     * presenter.
     */
    private fun canCaptureAudio(): Boolean {
        return meetingService.getAudioPresenter()?.canStopAudioCapture() ?: true
    }

    private fun switchToInternetAudio() {
        Logger2.info(getTAG(), "[switchToInternetAudio]", "")
        
        // Capture is skipped when the mic is muted and capture can be stopped. It is also skipped
        // in RTC audience mode, but only while the audience-no-audio switch is on.
        if (meetingService.getAudioPresenter().isMicMuted() && canCaptureAudio()) {
            Logger2.info(getTAG(), "[switchToInternetAudio]", "mute && canStopAudioCapture, don't audio capture")
        } else {
            if (VCFunctionSwitchService.getAudienceNoAudio()) {
                if (meetingService.getByteRtc()?.isAudienceMode() == true) {
                    Logger2.info(getTAG(), "[switchToInternetAudio]", "audienceMode, don't audio capture")
                } else {
                    startAudioCapture()
                }
            } else {
                startAudioCapture()
            }
        }

        // The local stream's mute follows the mic mute state, and remote audio is always unmuted
        // for device audio.
        setRtcLocalMute(isAudioAllowed())
        setRtcAudioMute(false)
        ThreadUtils2.postToMainThread(Runnable {
            dispatchAudioMode(1)
            // The device-audio toast is suppressed under the same audience-mode condition that
            // skipped capture.
            if (VCFunctionSwitchService.getAudienceNoAudio() && meetingService.getByteRtc()?.isAudienceMode() == true) {
                return@Runnable
            }
            ToastUtils.showToast(R.string.View_MV_UsingDeviceAudioNow)
        })
    }

    private fun switchToDisconnectedAudio() {
        // Disconnecting mutes the mic, stops capture and mutes both the local and remote RTC
        // audio.
        setMicMute(true)
        stopAudioCapture()
        setRtcLocalMute(true)
        setRtcAudioMute(true)
        ThreadUtils2.postToMainThread(Runnable {
            dispatchAudioMode(3)
            // With the camera on, the flag is set and no toast is shown; with the camera off, the
            // disconnected note is shown.
            if (meetingService.isLocalCameraOn()) {
                audioWasConnected = true
            } else {
                ToastUtils.showToast(R.string.View_MV_AudioDisconnected_Note)
            }
        })
    }
    
    private fun isCallMeOngoing(): Boolean {
        return meetingService.getAudioPresenter()?.isCallMeCalling() ?: false
    }

    private fun isPstnActive(): Boolean {
        return meetingService.getAudioPresenter()?.isEnterCallMe() ?: false
    }

    /**
     * Called through CallMePresenter.onShowCallingTips. The tip appears only if CallMeTipsUtils
     * allows it, a call is pending and meeting audio is off.
     */
    fun showCallingTipsIfNeeded() {
        if (CallMeTipsUtils.shouldShowCallingTips()) {
            val isCalling = meetingService.getAudioPresenter()?.isCallMeCalling() ?: false
            if (isCalling && !meetingService.isAudioOn()) {
                Logger2.info(getTAG(), "[showCallMeTipsIfNeed]", "showCallingTips")
                CallMeTipsUtils.showCallingTips()
            }
        }
    }
}
