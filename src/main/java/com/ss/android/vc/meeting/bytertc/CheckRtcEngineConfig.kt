package com.ss.android.vc.meeting.bytertc

import com.google.gson.annotations.SerializedName
import com.ss.android.lark.appsetting.annotation.AppConfig
import com.ss.android.lark.appsetting.api.SettingManager
import meeting.events.VideoChatComponent

/**
 * The RTC engine methods that the settings forbid (the black list), read when first needed.
 */
class CheckRtcEngineConfig {
    @AppConfig(key = "vc_rtc_engine_check")
    class Config {
        @SerializedName("black_list") val blackList: List<String>? = null
    }

    private var blackList: List<String>? = null

    fun getBlackList(): List<String>? = blackList

    fun updateConfig(meeting: VideoChatComponent?) {
        blackList = SettingManager.getInstance().get(Config::class.java)?.blackList ?: emptyList()
    }
}
