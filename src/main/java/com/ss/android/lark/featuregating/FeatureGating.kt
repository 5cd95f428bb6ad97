package com.ss.android.lark.featuregating

import com.ss.android.lark.appsetting.api.SettingManager
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's feature gates, synced with the settings: a gate is on when the sync sets its key to
 * true. [isCurrentEnable] reads the latest sync; [isEnable] keeps the value of its first read for
 * the rest of the process, so a screen's gates do not flip while it runs.
 */
class FeatureGating private constructor() {
    private val fixed = ConcurrentHashMap<String, Boolean>()

    @JvmOverloads
    fun isEnable(key: String, default: Boolean = false): Boolean = fixed.getOrPut(key) { isCurrentEnable(key, default) }

    @JvmOverloads
    fun isCurrentEnable(key: String, default: Boolean = false): Boolean =
        SettingManager.getInstance().getValue(key)?.toBooleanStrictOrNull() ?: default

    companion object {
        private val INSTANCE = FeatureGating()

        @JvmStatic
        fun getInstance(): FeatureGating = INSTANCE
    }
}
