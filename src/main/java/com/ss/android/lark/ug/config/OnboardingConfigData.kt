/*
 * A Gson key maps delay_request_profile_duration to the private field. The field stays null when
 * the key is missing, and the getter passes that null on, so callers choose their own default.
 */
package com.ss.android.lark.ug.config

import com.google.gson.annotations.SerializedName
import com.ss.android.lark.appsetting.annotation.AppConfig

/**
 * Onboarding settings: how long the profile request waits, in ms.
 */
@AppConfig(key = "onboarding_config")
class OnboardingConfigData {
    @SerializedName("delay_request_profile_duration")
    private val delayRequestProfileDuration: Long? = null

    fun getDelayRequestProfileDuration(): Long? = delayRequestProfileDuration

    override fun toString(): String = "OnboardingConfigData(delayRequestProfileDuration=$delayRequestProfileDuration)"
}
