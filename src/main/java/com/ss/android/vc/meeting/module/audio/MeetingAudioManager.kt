package com.ss.android.vc.meeting.module.audio

import android.content.Context
import android.media.AudioManager
import com.ss.android.vc.dependency.VcDependency
import com.ss.android.vc.entity.AudioDevice

/**
 * The device's audio route in a meeting: a Bluetooth headset or wired headphones when connected,
 * else the speaker or the receiver, as chosen.
 */
class MeetingAudioManager private constructor() {
    private val audioManager: AudioManager
        get() = VcDependency.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    val type: AudioType
        get() = when {
            audioManager.isBluetoothScoOn -> AudioType.Bluetooth
            @Suppress("DEPRECATION") audioManager.isWiredHeadsetOn -> AudioType.HeadPhone
            audioManager.isSpeakerphoneOn -> AudioType.Speaker
            else -> AudioType.Receiver
        }

    fun switchAudio(device: AudioDevice) {
        audioManager.isSpeakerphoneOn = device == AudioDevice.SPEAKER
    }

    companion object {
        private val INSTANCE = MeetingAudioManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
