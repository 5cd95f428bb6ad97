package vc.rtc.service

import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.vc.meeting.bytertc.config.KaMediaConfig

/**
 * The key account's media settings; null for a tenant that has none.
 */
object KaConfigProvider {
    @JvmStatic
    fun getConfig(): KaMediaConfig? = SettingManager.getInstance().get(KaMediaConfig::class.java)
}
