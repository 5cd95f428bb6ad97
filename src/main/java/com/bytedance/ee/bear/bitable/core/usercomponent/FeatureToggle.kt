package com.bytedance.ee.bear.bitable.core.usercomponent

import com.ss.android.lark.featuregating.FeatureGating

/** The bitable module's feature gates: the signed-in user's gates. */
object FeatureToggle {
    @JvmStatic
    fun isEnabled(key: String): Boolean = FeatureGating.getInstance().isCurrentEnable(key)
}
