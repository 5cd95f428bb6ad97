package com.ss.android.lark.chat.core.api

import com.ss.android.lark.featuregating.FeatureGatingModule

/**
 * What the chat core's cells reach of the app: its feature gates.
 */
class ControlEventHolder private constructor() {
    class FeatureGatingDependency {
        fun isEnable(key: String) = FeatureGatingModule.getFeatureGatingService().isEnable(key)
    }

    val featureGatingDependency = FeatureGatingDependency()

    companion object {
        private val INSTANCE = ControlEventHolder()

        @JvmStatic
        fun getModuleDependency() = INSTANCE
    }
}
