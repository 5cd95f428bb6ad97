package com.ss.android.vc.meeting.bytertc.config

import com.ss.android.lark.featuregating.FeatureGating

/**
 * Whether the RTC service posts its engine calls to the RTC work thread, a feature gate (off: the
 * calls run on the caller's thread).
 */
object RtcAsyncConfig {
    @JvmStatic
    fun isEnabled(): Boolean = FeatureGating.getInstance().isEnable("vc.rtc.async_interface")
}
