/*
 * Static helpers that take a plain View. The registry and native-view getters return null, and
 * detachActivity does nothing, when the view is not a FlutterView. runFromBundle and destroy cast
 * directly, so they throw ClassCastException for any other view.
 */
package com.bytedance.flutter.vessel.route;

import android.view.View;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterRunArguments;
import io.flutter.view.FlutterView;

/**
 * Treats the v1 surface and texture Flutter views alike.
 */
public class FlutterViewTransHelper {
    /**
     * The view kind a page asks FlutterViewManager to create.
     */
    public enum ViewType {
        Surface, Texture
    }

    public static FlutterPluginRegistry getPluginRegistry(View view) {
        return view instanceof FlutterView ? ((FlutterView) view).getPluginRegistry() : null;
    }

    public static FlutterNativeView getFlutterNativeView(View view) {
        return view instanceof FlutterView ? ((FlutterView) view).getFlutterNativeView() : null;
    }

    public static void runFromBundle(View view, FlutterRunArguments arguments) {
        ((FlutterView) view).runFromBundle(arguments);
    }

    public static void detachActivity(View view) {
        FlutterPluginRegistry registry = getPluginRegistry(view);
        if (registry != null) {
            registry.detach();
        }
    }

    public static void destroy(View view) {
        ((FlutterView) view).destroy();
    }
}
