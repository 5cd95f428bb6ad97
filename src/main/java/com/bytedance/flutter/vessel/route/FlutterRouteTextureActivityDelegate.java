/*
 * Route delegate whose page asks FlutterViewManager for a texture view and exposes it typed as
 * FlutterTextureView; all route and lifecycle handling is inherited.
 */
package com.bytedance.flutter.vessel.route;

import android.app.Activity;

import io.flutter.view.FlutterTextureView;

/**
 * The route host delegate on a texture-backed v1 Flutter view.
 */
public class FlutterRouteTextureActivityDelegate extends FlutterRouteActivityDelegate implements FlutterTextureView.Provider {
    public FlutterRouteTextureActivityDelegate(Activity activity) {
        super(activity);
    }

    @Override
    protected FlutterViewTransHelper.ViewType getViewType() {
        return FlutterViewTransHelper.ViewType.Texture;
    }

    @Override
    public FlutterTextureView getFlutterView() {
        return (FlutterTextureView) super.getFlutterView();
    }
}
