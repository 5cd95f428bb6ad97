/*
 * Base for the per-configuration builder components, each keeping the ConfigBuilder it was created
 * with.
 */
package app.webview.config;

abstract class ConfigComponent {
    private AppConfig2.ConfigBuilder builder;

    public ConfigComponent(AppConfig2.ConfigBuilder builder) {
        this.builder = builder;
    }
}
