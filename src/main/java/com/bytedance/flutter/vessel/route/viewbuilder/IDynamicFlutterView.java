/*
 * Declares what a container drives on a route view: running the app with plugin registration,
 * pushing and popping its route, first-frame callbacks, access to its registry and native view,
 * forwarding the host's lifecycle, and destroy.
 */
package com.bytedance.flutter.vessel.route.viewbuilder;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.view.FlutterNativeView;

/**
 * A v1 Flutter view that shows one route.
 */
public interface IDynamicFlutterView {
    void runApp(PluginRegisterCallback callback);

    void tryNavigateToRoute();

    void popCurrentRoute();

    boolean isRoutePushed();

    String getUniqueRouteName();

    void addRouteFirstFrameCallback(RouteFirstFrameCallback callback);

    FlutterPluginRegistry getPluginRegistry();

    FlutterNativeView getFlutterNativeView();

    void setAlpha(float alpha);

    void onStart();

    void onPostResume();

    void onPause();

    void onStop();

    void destroy();
}
