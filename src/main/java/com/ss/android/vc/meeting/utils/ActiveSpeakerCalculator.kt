package com.ss.android.vc.meeting.utils

import com.ss.android.vc.irtc.RtcAudioVolumeInfo
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Works out who is speaking in a meeting from the volumes that the RTC engine measures: the loudest
 * user at or above the speaking volume. Its listeners hear the speaker change: the new speaker
 * speaking, or the last one no longer speaking.
 */
class ActiveSpeakerCalculator {
    interface ActiveSpeakerListener {
        fun onActiveSpeakerChanged(asRtcJoinId: String, isSpeaking: Boolean)
    }

    private val listeners = CopyOnWriteArrayList<ActiveSpeakerListener>()

    /** The RTC join id of who speaks now, or null. */
    @Volatile
    var activeSpeaker: String? = null
        private set

    fun addSpeakListener(listener: ActiveSpeakerListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeSpeakListener(listener: ActiveSpeakerListener) {
        listeners.remove(listener)
    }

    /** A new page starts without a speaker. */
    fun onPageInit() {
        activeSpeaker = null
    }

    fun onAudioVolumeIndication(speakers: List<RtcAudioVolumeInfo>) {
        val loudest = speakers.filter { it.volume >= SPEAKING_VOLUME }.maxByOrNull { it.volume }?.uid
        val last = activeSpeaker
        if (loudest == last) return
        activeSpeaker = loudest
        if (loudest != null) {
            listeners.forEach { it.onActiveSpeakerChanged(loudest, true) }
        } else if (last != null) {
            listeners.forEach { it.onActiveSpeakerChanged(last, false) }
        }
    }

    companion object {
        /** Volumes run from 0 to 255. */
        const val SPEAKING_VOLUME = 25
    }
}
