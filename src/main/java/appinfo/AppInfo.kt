package appinfo

import com.ss.android.lark.appsetting.api.SettingManager

/**
 * This app as the maker's platform knows it: its app id, as the settings give it (0 until they do).
 */
class AppInfo private constructor() {
    val appId: Int
        get() = SettingManager.getInstance().getValue("app_id")?.toIntOrNull() ?: 0

    companion object {
        private val INSTANCE = AppInfo()

        @JvmStatic
        fun getInstance(): AppInfo = INSTANCE
    }
}
