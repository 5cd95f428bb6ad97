package com.ss.android.lark.featuregating

import com.ss.android.lark.appsetting.api.SettingManager

/**
 * The app's feature gates, synced with the settings: a gate is on when the sync sets its key to
 * true. Gates are the signed-in user's; [isCurrentEnable] names that user, and as one user is
 * signed in at a time, both reads agree.
 */
class FeatureGating private constructor() {
    @JvmOverloads
    fun isEnable(key: String, default: Boolean = false): Boolean =
        SettingManager.getInstance().getValue(key)?.toBooleanStrictOrNull() ?: default

    fun isCurrentEnable(key: String): Boolean = isEnable(key)

    companion object {
        private val INSTANCE = FeatureGating()

        @JvmStatic
        fun getInstance(): FeatureGating = INSTANCE
    }
}
