package com.ss.android.vc.meeting.module.audio

import com.ss.android.vc.entity.AudioDevice
import meeting.events.MeetingSession

/**
 * One meeting's audio as this device has it: the microphone and camera through the meeting's RTC
 * handle, the audio mode (1 internet audio, 2 phone audio by "call me", 3 no audio) and the call-me
 * flags, the host's permissions (unmute, share, in-meeting chat) and the lobby's.
 */
class AudioPresenter(private val session: MeetingSession) {
    var allowPartiUnMute = true
    var authorizedForLobby = false
    var lobbyMode = 1
    var audioDevice: AudioDevice? = AudioDevice.SPEAKER
    val isByteRtcEnabled: Boolean get() = session.byteRtc.isJoined
    val isAudioMuted: Boolean get() = session.byteRtc.isLocalAudioMuted
    private var shareAllowed = true
    private var chatEnabled = true
    private var audioMode = 1
    private var calling = false
    private var enterCallMe = false
    private val listeners = java.util.concurrent.CopyOnWriteArrayList<Listener>()

    /** Hears the self's microphone being muted or unmuted. */
    interface Listener {
        fun onAudioMuteChanged(muted: Boolean)
    }

    fun addListener(listener: Listener) { listeners.addIfAbsent(listener) }

    fun removeListener(listener: Listener) { listeners.remove(listener) }

    fun allowShare(): Boolean = shareAllowed

    fun setShareAllowed(allowed: Boolean) { shareAllowed = allowed }

    fun isInMeetingChatEnabled(): Boolean = chatEnabled

    fun setInMeetingChatEnabled(enabled: Boolean) { chatEnabled = enabled }

    fun setAudioUnmuteAllowed(allowed: Boolean) { allowPartiUnMute = allowed }

    fun setLocalVideoEnabled(enabled: Boolean) = session.byteRtc.muteLocalVideo(!enabled)

    fun muteMicrophone(mute: Boolean, from: String) {
        session.byteRtc.muteLocalAudio(mute)
        session.meetingStore.meetingInfo.self?.participantSettings?.isMicrophoneMuted = mute
        listeners.forEach { it.onAudioMuteChanged(mute) }
    }

    fun isMicMuted(): Boolean = session.byteRtc.isLocalAudioMuted

    fun applyAudioMode(mode: Int) { audioMode = mode }

    fun getAudioMode(): Int = audioMode

    fun setCallingState(isCalling: Boolean) { calling = isCalling }

    fun isCallMeCalling(): Boolean = calling

    fun setEnterCallMeState(enter: Boolean) { enterCallMe = enter }

    fun isEnterCallMe(): Boolean = enterCallMe

    /** Capture may stop while the microphone is muted. */
    fun canStopAudioCapture(): Boolean = isMicMuted()
}
