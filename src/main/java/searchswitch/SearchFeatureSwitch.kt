package searchswitch

import com.ss.android.lark.appsetting.api.SettingManager

/**
 * The gate of the new search: its state comes from the settings' "search.new_framework" key.
 */
object SearchFeatureSwitch {
    @JvmStatic
    fun isEnabled() = SettingManager.getInstance().getValue("search.new_framework") == "true"
}
