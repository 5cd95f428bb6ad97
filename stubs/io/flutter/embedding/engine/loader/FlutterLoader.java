// Stand-in for the Flutter engine's loader, with the maker's fork settings: it records the settings
// it is started with and the shell arguments it is completed with; no native library is loaded.
package io.flutter.embedding.engine.loader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.io.File;

public class FlutterLoader {
    private Settings settings;
    private Context appContext;
    private boolean initialized;

    public void startInitialization(Context context) {
        startInitialization(context, new Settings());
    }

    /**
     * There is no main-thread check, no native library load and no resource extraction, all of
     * which Flutter's loader does here; only the context and settings are kept.
     */
    public void startInitialization(Context context, Settings settings) {
        if (this.settings != null) {
            return;
        }
        this.appContext = context.getApplicationContext();
        this.settings = settings;
        if (settings.monitorCallback != null) {
            settings.monitorCallback.onMonitor("startInitialization", 0);
        }
    }

    /**
     * args are ignored, where Flutter's loader joins them with its settings into the engine's
     * shell arguments; there is no main-thread check either.
     */
    public void ensureInitializationComplete(Context context, String[] args) {
        if (initialized) {
            return;
        }
        if (settings == null) {
            throw new IllegalStateException("ensureInitializationComplete must be called after startInitialization");
        }
        initialized = true;
        if (settings.enableAppSoReplace && settings.nativeAppReplacePath != null) {
            // The fork reports which Dart code the VM loaded: here, the replacement when it exists.
            boolean loaded = new File(settings.nativeAppReplacePath).exists();
            Bundle extra = new Bundle();
            extra.putBoolean("result", loaded);
            extra.putString("vmDataName", settings.nativeAppReplacePath);
            extra.putString("isoDataName", settings.nativeAppReplacePath);
            appContext.sendBroadcast(new Intent("FlutterJNI_broadcast_filter").setPackage(appContext.getPackageName())
                    .putExtra("type", "dartVm").putExtra("extra", extra));
        }
    }

    /**
     * The work runs on the calling thread before callback is posted, where Flutter's loader runs
     * it on a background thread and only then posts to handler.
     */
    public void ensureInitializationCompleteAsync(Context context, String[] args, Handler handler, Runnable callback) {
        ensureInitializationComplete(context, args);
        handler.post(callback);
    }

    public boolean initialized() {
        return initialized;
    }

    public Settings getSettings() {
        return settings;
    }

    public String findAppBundlePath() {
        return appContext == null ? null : new File(appContext.getDir("flutter", Context.MODE_PRIVATE), "flutter_assets").getPath();
    }

    public interface MonitorCallback {
        void onMonitor(String name, long value);
    }

    public interface SoLoader {
        void loadLibrary(Context context, String libraryName);
    }

    public static class Settings {
        private boolean enableDebugMode;
        private MonitorCallback monitorCallback;
        private String nativeLibraryDir;
        private SoLoader soLoader;
        private boolean enableAppSoReplace;
        private String nativeAppReplacePath;
        private boolean enableAppResourceReplace;
        private String nativeResourceReplacePath;
        private java.util.concurrent.Executor executor;

        public void setEnableDebugMode(boolean enable) { enableDebugMode = enable; }
        public boolean isEnableDebugMode() { return enableDebugMode; }
        public void setMonitorCallback(MonitorCallback callback) { monitorCallback = callback; }
        public void setNativeLibraryDir(String dir) { nativeLibraryDir = dir; }
        public String getNativeLibraryDir() { return nativeLibraryDir; }
        public void setSoLoader(SoLoader loader) { soLoader = loader; }
        public void setExecutor(java.util.concurrent.Executor executor) { this.executor = executor; }
        public java.util.concurrent.Executor getExecutor() { return executor; }
        public void setEnableAppSoReplace(boolean enable) { enableAppSoReplace = enable; }
        public boolean isEnableAppSoReplace() { return enableAppSoReplace; }
        public void setNativeAppReplacePath(String path) { nativeAppReplacePath = path; }
        public String getNativeAppReplacePath() { return nativeAppReplacePath; }
        public void setEnableAppResourceReplace(boolean enable) { enableAppResourceReplace = enable; }
        public boolean isEnableAppResourceReplace() { return enableAppResourceReplace; }
        public void setNativeResourceReplacePath(String path) { nativeResourceReplacePath = path; }
        public String getNativeResourceReplacePath() { return nativeResourceReplacePath; }
    }
}
