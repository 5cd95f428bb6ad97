package com.ss.android.vc.net.service

import com.ss.android.lark.featuregating.FeatureGating

/**
 * Whether the engine renders video frames in sync with their audio, a feature gate.
 */
object VCSyncFrameService {
    @JvmStatic
    fun getEnableSyncFrame(): Boolean = FeatureGating.getInstance().isEnable("vc.rtc.sync_frame")
}
