package com.ss.android.vc.net.call

import com.ss.android.lark.appsetting.api.SettingManager

/**
 * The RTC engine's feature gates, as the settings give them: a JSON object of gate names to values.
 */
class RtcFgConfigCall {
    fun getConfig(): String? = SettingManager.getInstance().getValue("vc_rtc_fg_config")
}
