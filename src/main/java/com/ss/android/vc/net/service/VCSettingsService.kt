package com.ss.android.vc.net.service

import com.ss.android.lark.appsetting.annotation.AppConfig
import com.ss.android.lark.appsetting.api.SettingManager
import meeting.events.VideoChatComponent

/**
 * The video chat settings of the signed-in user, as their JSON text.
 */
object VCSettingsService {
    /** The JSON of the settings key that the class names, or null. */
    @JvmStatic
    fun getSettingsWithUserComponentContext(component: VideoChatComponent?, clazz: Class<*>): String? =
        clazz.getAnnotation(AppConfig::class.java)?.key?.let { SettingManager.getInstance().getValue(it) }
}
