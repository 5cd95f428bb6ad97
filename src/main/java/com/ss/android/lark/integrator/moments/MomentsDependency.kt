package com.ss.android.lark.integrator.moments

import com.ss.android.lark.featuregating.FeatureGatingModule
import com.ss.android.lark.moments.dependency.IMomentsDependency
import featuregating.FeatureGatingDependency

/**
 * The app's side of the moments module, named in the service registry.
 */
class MomentsDependency : IMomentsDependency {
    override fun featureGatingDependency(): FeatureGatingDependency = object : FeatureGatingDependency {
        override fun isEnabled(key: String, default: Boolean) =
            FeatureGatingModule.getFeatureGatingService().isCurrentEnable(key, default)

        override fun isStaticEnabled(key: String, default: Boolean) =
            FeatureGatingModule.getFeatureGatingService().isEnable(key, default)
    }
}
