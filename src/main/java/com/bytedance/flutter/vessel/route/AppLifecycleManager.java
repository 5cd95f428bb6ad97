/*
 * Keeps at most one app lifecycle listener per plugin registry in a static map. The first add for
 * a registry registers ActivityStack's activity callbacks and opens the flutter/lifecycle string
 * channel through a registrar keyed by this class's name. It then subscribes a listener that sends
 * paused when the app goes to the background and resumed when it returns. Removing drops the map
 * entry and unsubscribes that same listener.
 */
package com.bytedance.flutter.vessel.route;

import android.content.Context;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.StringCodec;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells each engine whose pages are open when the app goes to the background and comes back.
 */
public class AppLifecycleManager {
    private static final String KEY = AppLifecycleManager.class.getName();
    private static final Map<PluginRegistry, ActivityStack.AppLifecycleListener> sListeners = new HashMap<>();

    public static void addAppLifecycleListener(Context context, PluginRegistry registry) {
        // A null registry is ignored and a repeated add does nothing, so one registry never gets
        // two listeners sending duplicate messages.
        if (registry == null || sListeners.containsKey(registry)) {
            return;
        }
        ActivityStack.getInstance().registerActivityLifecycleCallback(context);
        final BasicMessageChannel<String> channel =
                new BasicMessageChannel<>(registry.registrarFor(KEY).messenger(), "flutter/lifecycle", StringCodec.INSTANCE);
        ActivityStack.AppLifecycleListener listener = new ActivityStack.AppLifecycleListener() {
            @Override
            public void onLifecycleChanged(boolean inBackground) {
                channel.send(inBackground ? "AppLifecycleState.paused" : "AppLifecycleState.resumed");
            }
        };
        sListeners.put(registry, listener);
        ActivityStack.getInstance().addListener(listener);
    }

    public static void removeAppLifecycleListener(PluginRegistry registry) {
        ActivityStack.AppLifecycleListener listener = sListeners.remove(registry);
        if (listener != null) {
            ActivityStack.getInstance().removeListener(listener);
        }
    }
}
