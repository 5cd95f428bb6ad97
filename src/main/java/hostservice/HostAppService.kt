package hostservice

import android.webkit.WebView
import com.ss.android.lark.appsetting.api.SettingManager

/**
 * What the host app tells gadgets of itself: its config values and its web view kernel.
 */
interface HostAppService {
    /**
     * The value of the config (settings) key, null when the settings hold none.
     */
    fun getConfigValue(key: String): String?

    val isUsingTTWebView: Boolean
}

class HostAppServiceImpl : HostAppService {
    override fun getConfigValue(key: String): String? = SettingManager.getInstance().getValue(key)

    override val isUsingTTWebView: Boolean
        get() = WebView.getCurrentWebViewPackage()?.packageName?.contains("ttwebview", ignoreCase = true) == true
}
