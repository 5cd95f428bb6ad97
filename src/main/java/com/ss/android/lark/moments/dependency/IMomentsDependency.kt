package com.ss.android.lark.moments.dependency

import featuregating.FeatureGatingDependency

/**
 * What the moments module takes from the app.
 */
interface IMomentsDependency {
    fun featureGatingDependency(): FeatureGatingDependency
}
