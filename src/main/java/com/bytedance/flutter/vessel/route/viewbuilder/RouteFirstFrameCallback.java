/*
 * Registered through IDynamicFlutterView.addRouteFirstFrameCallback to hear when the route's first
 * frame is shown.
 */
package com.bytedance.flutter.vessel.route.viewbuilder;

public interface RouteFirstFrameCallback {
    void onRouteFirstFrame();
}
