package clipboardconfig

import com.google.gson.annotations.SerializedName
import com.ss.android.lark.appsetting.annotation.AppConfig

/**
 * The guarded clipboard's settings: integrated (another component guards the clipboard, so this
 * one installs no hooks), whether text may be selected with the platform's menu, whether only text
 * copied in the app may be pasted, and whether the platform's menu is replaced.
 */
@AppConfig(key = "sc_clipboard_config")
data class ClipboardSettings(
    @SerializedName("integrated") val isIntegrated: Boolean = false,
    @SerializedName("selection_allowed") val selectionAllowed: Boolean = true,
    @SerializedName("paste_restricted") val pasteRestricted: Boolean = false,
    @SerializedName("custom_menu_disabled") val customMenuDisabled: Boolean = false
)
