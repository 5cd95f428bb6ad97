/*
 * Reads the onboarding settings to decide how long to delay a profile request, falling back to
 * 5000 when no value is available.
 */
package onboarding

import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.log.Log
import com.ss.android.lark.ug.config.OnboardingConfigData
import diagnostics.ErrorReporter

object OnboardingConfigHelper {

    private const val TAG = "OnboardingConfig"

    /**
     * runCatching turns any exception from SettingManager into null. The also block runs on
     * success and on failure, so the report and the log happen either way.
     */
    private fun loadOnboardingConfig(): OnboardingConfigData? =
        kotlin.runCatching {
            SettingManager.getInstance().get(OnboardingConfigData::class.java)
        }.also {
            ErrorReporter.report("modules/biz/core/ug/", TAG, "18")
            Log.i(TAG, "get onboarding config: ${it.getOrNull()}")
        }.getOrNull()

    fun getDelayRequestProfileDuration(): Long {
        val delayRequestProfileDuration =
            loadOnboardingConfig()?.getDelayRequestProfileDuration()
        ErrorReporter.report("modules/biz/core/ug/", TAG, "24")
        Log.i(TAG, "delay_request_profile_duration: $delayRequestProfileDuration")
        // The result is null when the config could not be loaded or its getter returned null. For
        // example, a missing config yields 5000L.
        return if (delayRequestProfileDuration == null) {
            5000L
        } else {
            delayRequestProfileDuration
        }
    }
}
