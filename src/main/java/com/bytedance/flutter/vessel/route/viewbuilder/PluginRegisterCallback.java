package com.bytedance.flutter.vessel.route.viewbuilder;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.PluginRegistry;

/**
 * Registers the app's Flutter plugins on a new engine (both forms are called) or a v1 view.
 */
public interface PluginRegisterCallback {
    void onPluginRegister(FlutterEngine flutterEngine, PluginRegistry registry);

    void onPluginRegister(PluginRegistry registry);
}
