package com.ss.android.vc.meeting.module.subtitle.realtime.mvp

/**
 * The voiceprint of the realtime subtitles: it is active while it names a speaker, until stopped.
 */
class VoiceprintManager {
    var speakerId: String? = null
        private set

    fun isVoiceprintActive(): Boolean = speakerId != null

    fun stopVoiceprint() {
        speakerId = null
    }

    fun updateSpeakerId(userId: String?) {
        speakerId = userId
    }
}
