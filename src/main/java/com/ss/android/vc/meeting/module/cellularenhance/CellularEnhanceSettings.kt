package com.ss.android.vc.meeting.module.cellularenhance

import com.ss.android.lark.featuregating.FeatureGating
import storage.KvStore

/**
 * Cellular enhancement (adding mobile data to wifi in meetings): a feature gate, and the user's own
 * switch, kept in the app's store.
 */
object CellularEnhanceSettings {
    @JvmStatic
    fun isFeatureEnabled(): Boolean = FeatureGating.getInstance().isEnable("vc.cellular_enhance")

    @JvmStatic
    fun isUserEnabled(): Boolean = KvStore.getGlobal().getBoolean("vc_cellular_enhance_on", false)
}
