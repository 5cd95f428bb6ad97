package com.ss.android.vc.net.service

import com.ss.android.lark.appsetting.annotation.AppConfig

/**
 * The settings key of the RTC engine's bandwidth thresholds.
 */
@AppConfig(key = "vc_sdk_bandwidth_throttle")
class SdkBandwidthThrottleConfig
