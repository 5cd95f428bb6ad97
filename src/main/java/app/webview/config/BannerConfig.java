/*
 * Banner on/off flag that only its nested component writes. enabled starts true and is volatile,
 * so a thread reading isEnabled sees the latest write.
 */
package app.webview.config;

import android.content.Context;

public class BannerConfig {
    private volatile boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public static class BannerConfigComponent extends ConfigComponent {
        private BannerConfig config = new BannerConfig();

        protected BannerConfig getConfig() {
            return config;
        }

        protected BannerConfigComponent(AppConfig2.ConfigBuilder builder) {
            super(builder);
        }

        protected void enable(Context context) {
            config.enabled = true;
        }
    }
}
