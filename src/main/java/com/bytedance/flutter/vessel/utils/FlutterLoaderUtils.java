/*
 * Gives the process-wide FlutterLoader from FlutterInjector, which the engine manager uses to find
 * the app bundle path.
 */
package com.bytedance.flutter.vessel.utils;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.loader.FlutterLoader;

public class FlutterLoaderUtils {
    public static FlutterLoader getFlutterLoader() {
        return FlutterInjector.instance().flutterLoader();
    }
}
