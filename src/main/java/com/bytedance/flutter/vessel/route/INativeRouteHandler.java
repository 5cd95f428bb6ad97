package com.bytedance.flutter.vessel.route;

import android.content.Context;

import java.util.Map;

/**
 * Opens a native page that a Flutter page asked for.
 */
public interface INativeRouteHandler {
    void handleNativeRoute(Context context, String route, Map<String, Object> params);
}
