package com.ss.android.lark.conditional.access.utils

import com.ss.android.lark.featuregating.FeatureGatingModule

/**
 * Conditional access (device binding and declaration) is on for the signed-in user when its gate is.
 */
object ConditionalAccessUtils {
    const val FG_CONDITIONAL_ACCESS = "lark.security.conditional_access"

    @JvmStatic
    fun isFeatureEnabled(): Boolean = FeatureGatingModule.getFeatureGatingService().isCurrentEnable(FG_CONDITIONAL_ACCESS)
}
