package com.ss.android.lark.mail.impl.compose

import com.ss.android.lark.appsetting.api.SettingManager

/** The settings that composing mail reads, such as the domains that attachment links use. */
class ComposeSettingsHolder private constructor() {
    private val settings = Settings()

    fun getSettings(): Settings = settings

    class Settings {
        /** The settings value of [key], "" when the sync did not give it. */
        fun getString(key: String): String = SettingManager.getInstance().getValue(key).orEmpty()
    }

    companion object {
        private val INSTANCE = ComposeSettingsHolder()

        @JvmStatic
        fun getInstance(): ComposeSettingsHolder = INSTANCE
    }
}
