/*
 * Debug flag filled in by the nested component during builder construction. Until initDebugMode
 * runs, isDebugMode returns false.
 */
package app.webview.config;

import android.content.Context;

import com.larksuite.framework.utils.DevEnvUtil;

public class DebugConfig {
    private boolean debugMode;

    public boolean isDebugMode() {
        return debugMode;
    }

    public static class DebugConfigComponent extends ConfigComponent {
        private DebugConfig config = new DebugConfig();

        protected DebugConfig getConfig() {
            return config;
        }

        protected DebugConfigComponent(AppConfig2.ConfigBuilder builder) {
            super(builder);
        }

        /**
         * Reads DevEnvUtil once and stores the result, so a later change in the environment shows
         * up only in a config made by a new builder.
         */
        protected void initDebugMode(Context context) {
            boolean debugMode = DevEnvUtil.isDebugMode(context);
            config.debugMode = debugMode;
        }
    }
}
