package com.ss.android.vc.meeting.module.audio

import com.ss.android.lark.featuregating.FeatureGating
import meeting.events.VideoChatComponent

/**
 * Whether the RTC engine records audio through the system's recorder rather than its own: a feature
 * gate, read once per configured engine and kept until the engine is reset.
 */
object AudioRecordConfig {
    private const val GATE = "vc.audio.system_record"

    @Volatile
    private var systemRecord: Boolean? = null

    @JvmStatic
    fun isSystemRecordEnabled(): Boolean = systemRecord ?: FeatureGating.getInstance().isEnable(GATE)

    @JvmStatic
    fun isSystemRecordEnabledForMeeting(meeting: VideoChatComponent): Boolean = isSystemRecordEnabled()

    @JvmStatic
    fun onEngineConfigured() {
        systemRecord = FeatureGating.getInstance().isEnable(GATE)
    }

    @JvmStatic
    fun reset() {
        systemRecord = null
    }
}
