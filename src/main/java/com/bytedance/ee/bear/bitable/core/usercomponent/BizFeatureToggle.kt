package com.bytedance.ee.bear.bitable.core.usercomponent

import com.ss.android.lark.featuregating.FeatureGating

/** The bitable business's feature gates, synced with the settings. */
object BizFeatureToggle {
    @JvmStatic
    fun isEnabled(key: String): Boolean = FeatureGating.getInstance().isEnable(key)
}
