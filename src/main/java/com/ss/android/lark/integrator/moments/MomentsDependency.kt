/*
 * Gives the moments module a feature-gating view: isEnabled asks the gating service on every call,
 * while isStaticEnabled remembers the first answer for each key.
 */
package com.ss.android.lark.integrator.moments

import com.ss.android.lark.featuregating.FeatureGatingModule
import com.ss.android.lark.moments.dependency.IMomentsDependency
import featuregating.FeatureGatingDependency
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's side of the moments module, named in the service registry.
 */
class MomentsDependency : IMomentsDependency {
    private val staticGates = ConcurrentHashMap<String, Boolean>()

    private val featureGating = object : FeatureGatingDependency {
        override fun isEnabled(key: String, default: Boolean) =
            FeatureGatingModule.getFeatureGatingService().isEnable(key, default)

        // After the first lookup, a key's answer is fixed, and so is the default used for it;
        // later changes to the gate, or a different default, are not seen.
        override fun isStaticEnabled(key: String, default: Boolean) = staticGates.getOrPut(key) { isEnabled(key, default) }
    }

    override fun featureGatingDependency(): FeatureGatingDependency = featureGating
}
