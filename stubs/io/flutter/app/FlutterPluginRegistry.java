// Stand-in for the Flutter engine's v1 FlutterPluginRegistry: keeps the values that plugins publish
// and gives each plugin a registrar on the view's or the engine's messenger.
package io.flutter.app;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterNativeView;

import java.util.LinkedHashMap;
import java.util.Map;

public class FlutterPluginRegistry implements PluginRegistry {
    private final Context appContext;
    private final BinaryMessenger messenger;
    private final Map<String, Object> pluginMap = new LinkedHashMap<>();
    private Activity activity;

    public FlutterPluginRegistry(FlutterNativeView nativeView, Context context) {
        appContext = context;
        messenger = nativeView;
    }

    public FlutterPluginRegistry(FlutterEngine engine, Context context) {
        appContext = context;
        messenger = engine.getDartExecutor();
    }

    @Override
    public boolean hasPlugin(String key) {
        return pluginMap.containsKey(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T valuePublishedByPlugin(String pluginKey) {
        return (T) pluginMap.get(pluginKey);
    }

    @Override
    public Registrar registrarFor(final String pluginKey) {
        if (!pluginMap.containsKey(pluginKey)) {
            pluginMap.put(pluginKey, null);
        }
        return new Registrar() {
            public Activity activity() { return activity; }
            public Context context() { return appContext; }
            public BinaryMessenger messenger() { return messenger; }
            public Registrar publish(Object value) { pluginMap.put(pluginKey, value); return this; }
        };
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void detach() {
        activity = null;
    }

    public void onViewDestroy(FlutterNativeView view) {
        detach();
    }
}
