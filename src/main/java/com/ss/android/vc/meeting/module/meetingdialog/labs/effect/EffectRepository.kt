/*
 * Reads the labs' avatar effects from the app settings.
 */
package com.ss.android.vc.meeting.module.meetingdialog.labs.effect

import com.google.gson.annotations.SerializedName
import com.ss.android.lark.appsetting.annotation.AppConfig
import com.ss.android.lark.appsetting.api.SettingManager

/**
 * The effects that the labs offer, as the app's settings list them.
 */
object EffectRepository {
    /**
     * The settings key that the avatar list is read under.
     */
    @AppConfig(key = "vc_labs_animojis")
    class AnimojiConfig {
        @SerializedName("animojis") val animojis: List<EffectModel>? = null
    }

    interface Callback {
        fun onSuccess(list: List<EffectModel>)
    }

    @JvmStatic
    fun fetchAnimojis(callback: Callback) {
        // Calls back at once; a missing config or list yields an empty list.
        callback.onSuccess(SettingManager.getInstance().get(AnimojiConfig::class.java)?.animojis.orEmpty())
    }
}
