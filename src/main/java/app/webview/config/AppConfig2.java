/*
 * Holds three configuration objects (debug, web settings and banner) produced by ConfigBuilder.
 * The builder's constructor creates one component per configuration and initializes each from the
 * Context. build and merge then copy the components' objects into a new AppConfig2. The
 * constructor is private, so create, build and merge are the only ways to get an instance.
 */
package app.webview.config;

import android.content.Context;

public class AppConfig2 {

    private DebugConfig debugConfig;
    private WebSettingConfig webSettingConfig;
    private BannerConfig bannerConfig;

    private AppConfig2() {
    }

    public DebugConfig getDebugConfig() {
        return debugConfig;
    }

    public BannerConfig getBannerConfig() {
        return bannerConfig;
    }

    public WebSettingConfig getWebSettingConfig() {
        return webSettingConfig;
    }

    public static AppConfig2 create(Context context) {
        return new ConfigBuilder(context).build();
    }

    public static class ConfigBuilder {
        /**
         * Field initializers run before the constructor body, so the components already exist when
         * the constructor calls their init methods. Each component receives this builder.
         */
        DebugConfig.DebugConfigComponent debugComponent = new DebugConfig.DebugConfigComponent(this);
        WebSettingConfig.WebSettingConfigComponent webComponent = new WebSettingConfig.WebSettingConfigComponent(this);
        BannerConfig.BannerConfigComponent bannerComponent = new BannerConfig.BannerConfigComponent(this);

        public AppConfig2 build() {
            AppConfig2 config = new AppConfig2();
            // The built config holds the components' own objects rather than copies, so two builds
            // from one builder share the same instances.
            config.debugConfig = debugComponent.getConfig();
            config.webSettingConfig = webComponent.getConfig();
            config.bannerConfig = bannerComponent.getConfig();
            return config;
        }

        public ConfigBuilder(Context context) {
            debugComponent.initDebugMode(context);
            webComponent.init(context);
            bannerComponent.enable(context);
        }

        /**
         * Works field by field: a non-null value from other wins, and a null value falls back to
         * this builder's component. other itself must not be null.
         */
        public AppConfig2 merge(AppConfig2 other) {
            AppConfig2 config = new AppConfig2();
            config.debugConfig = other.debugConfig == null ? debugComponent.getConfig() : other.debugConfig;
            config.webSettingConfig = other.webSettingConfig == null ? webComponent.getConfig() : other.webSettingConfig;
            config.bannerConfig = other.bannerConfig == null ? bannerComponent.getConfig() : other.bannerConfig;
            return config;
        }
    }
}
