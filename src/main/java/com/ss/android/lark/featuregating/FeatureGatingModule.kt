package com.ss.android.lark.featuregating

/**
 * Entry to the app's feature-gating service.
 */
object FeatureGatingModule {
    @JvmStatic
    fun getFeatureGatingService(): FeatureGating = FeatureGating.getInstance()
}
