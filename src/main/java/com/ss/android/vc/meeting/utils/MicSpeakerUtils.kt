package com.ss.android.vc.meeting.utils

import android.content.Context
import android.media.AudioManager
import com.ss.android.vc.dependency.VcDependency

/**
 * Whether the mic and speaker may not be used: the device's microphone is muted by the system.
 */
object MicSpeakerUtils {
    @JvmStatic
    fun isMicSpeakerForbidden(): Boolean =
        (VcDependency.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager).isMicrophoneMute
}
