package com.ss.android.vc.net.service

import com.ss.android.lark.featuregating.FeatureGating

/**
 * The meeting functions that the feature gates switch.
 */
object VCFunctionSwitchService {
    /** Whether a webinar's audience gets no audio captured. */
    @JvmStatic
    fun getAudienceNoAudio(): Boolean = FeatureGating.getInstance().isEnable("byteview.webinar.audience_no_audio")
}
