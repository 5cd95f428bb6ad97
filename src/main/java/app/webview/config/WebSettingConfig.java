/*
 * Applies a fixed set of WebView settings plus three configurable values: user agent, multi-window
 * support and JavaScript. applyTo sets layout, zoom, storage and file access first, then
 * JavaScript and windows, then the user agent. Last, it asks the audit check whether geolocation
 * is allowed. The nested component creates the instance with its defaults: a null user agent,
 * multi-window off and JavaScript on.
 */
package app.webview.config;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import codetrace.CodeTrace;

import com.bytedance.ee.larkwebview.base.BaseWebView;
import com.ss.android.lark.audit.AuditManager;
import com.ss.android.lark.log.Log;

import java.util.Locale;

import useragent.UserAgentBuilder;

public class WebSettingConfig {
    private String userAgent;
    private boolean multiWindowEnabled;
    private boolean javaScriptEnabled = true;

    /**
     * While the audit manager is not initialized, geolocation stays on and a warning is logged.
     * Otherwise the checkAuthority result decides; for example, a result of 0 or 2 keeps
     * geolocation on.
     */
    private boolean shouldEnableGeolocation() {
        if (!AuditManager.isInit()) {
            CodeTrace.mark("modules/platform/lark-webview/lark-webview-base/", "WebSettingConfig", "90");
            Log.w("WebSettingConfig", "AuditManager has not init");
            return true;
        }
        int result = AuditManager.getInstance().checkAuthority(18);
        CodeTrace.mark("modules/platform/lark-webview/lark-webview-base/", "WebSettingConfig", "95");
        Log.i("WebSettingConfig", "checkAuthority result=" + result);
        // only a result of 1 turns geolocation off
        return result != 1;
    }

    public void applyTo(BaseWebView webView) {
        // A null view is ignored without error.
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);

        settings.setDatabaseEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        settings.setAllowFileAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Third-party cookies are accepted per WebView through CookieManager, not through
        // WebSettings.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(javaScriptEnabled);
        settings.setSupportMultipleWindows(multiWindowEnabled);
        // An empty or null userAgent makes UserAgentBuilder build one from the WebView's current
        // agent string, its Context and the default Locale. Any other value replaces the agent
        // string entirely.
        if (TextUtils.isEmpty(userAgent)) {
            String baseUa = settings.getUserAgentString();
            settings.setUserAgentString(UserAgentBuilder.build(webView.getContext(), baseUa, Locale.getDefault()));
        } else {
            settings.setUserAgentString(userAgent);
        }
        settings.setGeolocationEnabled(shouldEnableGeolocation());
    }

    public static class WebSettingConfigComponent extends ConfigComponent {
        private WebSettingConfig config = new WebSettingConfig();

        protected WebSettingConfig getConfig() {
            return config;
        }

        public WebSettingConfigComponent(AppConfig2.ConfigBuilder builder) {
            super(builder);
        }

        protected void init(Context context) {

        }
    }
}
