/*
 * Embeds a Flutter app in a texture-backed view and pushes one named route into it through the
 * route plugin found in the view's registry. runApp runs the main entrypoint, registers plugins
 * through the callback when one is given, and then calls tryNavigateToRoute. That method registers
 * this view under its unique name and navigates once the channel is ready. Success, delivered by
 * an anonymous result or by RouterResult, sets mIsRoutePushed and drains the first-frame
 * callbacks. onFirstFrame drains them when there is no route or the route is already pushed.
 */
package com.bytedance.flutter.vessel.route.viewbuilder;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.bytedance.flutter.vessel.monitor.detail.PageLaunchMonitor;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.utils.RouteUtils;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StringCodec;
import io.flutter.view.FlutterMain;
import io.flutter.view.FlutterRunArguments;
import io.flutter.view.FlutterTextureView;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DynamicFlutterTextureView extends FlutterTextureView implements RouteAppPlugin.IRouteCallback, IDynamicFlutterView {

    /**
     * Built by RouteUtils from the route and this view; it is null after popCurrentRoute.
     */
    private String mUniqueRouteName;
    private String mRoute;
    private Object mParams;
    /**
     * Set only by a successful navigation result and cleared by popCurrentRoute; while it is true,
     * tryNavigateToRoute returns at once.
     */
    private boolean mIsRoutePushed = false;
    /**
     * Carries lifecycle state strings to the Flutter side; this class sends only the resumed
     * state.
     */
    private final BasicMessageChannel<String> lifecycleMessages = new BasicMessageChannel<>(this, "flutter/lifecycle", StringCodec.INSTANCE);
    /**
     * Callbacks wait here until the route's first frame; each batch runs once and is then cleared.
     */
    private final List<RouteFirstFrameCallback> mRouteFirstFrameCallbacks = new LinkedList<>();

    public DynamicFlutterTextureView(Context context) {
        super(context);
    }

    public DynamicFlutterTextureView(Context context, String route, Object params) {
        super(context);
        this.mRoute = route;
        this.mParams = params;
        // Unlike the surface view, the unique name comes from RouteUtils rather than from a
        // hashCode suffix.
        this.mUniqueRouteName = RouteUtils.getUniqueRouteName(route, this);
    }

    /**
     * Runs the callbacks in insertion order and then empties the list, so a callback that has run
     * is not called again.
     */
    private void performRouteFirstFrameCallback() {
        for (RouteFirstFrameCallback callback : mRouteFirstFrameCallbacks) {
            callback.onRouteFirstFrame();
        }
        mRouteFirstFrameCallbacks.clear();
    }

    @Override
    public void addRouteFirstFrameCallback(RouteFirstFrameCallback callback) {
        mRouteFirstFrameCallbacks.add(callback);
    }

    @Override
    public void finishPage(Map<String, Object> params) {

    }

    @Override
    public String getUniqueRouteName() {
        return mUniqueRouteName;
    }

    @Override
    public void hideCoverView() {

    }

    @Override
    public void onRouteChannelReady() {
        // Retries navigation when the plugin reports that its channel is ready; the guards in
        // tryNavigateToRoute make repeated calls harmless after a push.
        tryNavigateToRoute();
    }
    @Override
    public boolean isRoutePushed() {
        return mIsRoutePushed;
    }

    @Override
    public void onFirstFrame() {
        super.onFirstFrame();
        // With no route, or with the route already pushed, this frame counts as the route's first
        // frame. Otherwise the callbacks wait for the navigation result.
        if (TextUtils.isEmpty(mRoute) || mIsRoutePushed) {
            performRouteFirstFrameCallback();
        }
        PageLaunchMonitor.recordFirstFrame(mUniqueRouteName);
    }

    @Override
    public void onHotRestart() {
        // Views without a route have nothing to restore after a hot restart.
        if (TextUtils.isEmpty(mRoute)) {
            return;
        }
        RouteAppPlugin app = RouteAppPlugin.getRouteAppPluginFromRegistry(getPluginRegistry());
        // Navigates again under the same unique name only if the channel is ready; the view is not
        // registered again here.
        if (app != null && app.isRouteChannelReady()) {
            app.navigateTo(mRoute, mUniqueRouteName, mParams, new RouterResult());
        }
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // Hover events are reported as unhandled and are not passed on to FlutterTextureView.
        return false;
    }

    @Override
    public void onPostResume() {
        lifecycleMessages.send("AppLifecycleState.resumed");
    }

    @Override
    public void popCurrentRoute() {
        // Requires a non-empty route, whether or not it was pushed. The unique name is cleared
        // afterwards, so a second call does nothing.
        if (!TextUtils.isEmpty(mRoute) && !TextUtils.isEmpty(mUniqueRouteName) && getFlutterNativeView() != null) {
            RouteAppPlugin app = RouteAppPlugin.getRouteAppPluginFromRegistry(getPluginRegistry());
            if (app != null) {
                app.popFlutter(mUniqueRouteName);
            }
            mIsRoutePushed = false;
            mUniqueRouteName = null;
        }
    }

    @Override
    public void runApp(PluginRegisterCallback callback) {
        FlutterRunArguments arguments = new FlutterRunArguments();
        // Runs the default "main" entrypoint from the app bundle found for the application
        // context.
        arguments.bundlePath = FlutterMain.findAppBundlePath(getContext().getApplicationContext());
        arguments.entrypoint = "main";
        runFromBundle(arguments);
        // Plugins are registered whenever a callback is given, before navigation looks up the
        // route plugin in the registry.
        if (callback != null) {
            callback.onPluginRegister(getPluginRegistry());
        }
        tryNavigateToRoute();
    }

    /**
     * 设置跳转的参数
     */
    public void setParams(Object params) {
        this.mParams = params;
    }

    /**
     * default setRoute should create uniqueRouteName
     */
    public void setRoute(String route) {
        this.mRoute = route;
        // Recomputes the unique name for the new route. mIsRoutePushed is not reset, so a view
        // that already pushed a route will not navigate again.
        mUniqueRouteName = RouteUtils.getUniqueRouteName(route, this);
    }

    @Override
    public void tryNavigateToRoute() {
        // Skips views with no route and prevents a second navigation while a push is recorded.
        if (mIsRoutePushed || TextUtils.isEmpty(mRoute)) {
            return;
        }
        RouteAppPlugin app = RouteAppPlugin.getRouteAppPluginFromRegistry(getPluginRegistry());
        if (app != null) {
            // Registering before the readiness check keeps the view reachable by the plugin when
            // navigateTo is deferred.
            app.registerRouteCallback(mUniqueRouteName, this);
            if (app.isRouteChannelReady()) {
                // This inline result does the same as RouterResult: on success it marks the push
                // and drains the callbacks; errors leave both unchanged.
                app.navigateTo(mRoute, mUniqueRouteName, mParams, new MethodChannel.Result() {
                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                    }

                    @Override
                    public void notImplemented() {
                    }

                    @Override
                    public void success(Object o) {
                        mIsRoutePushed = true;
                        performRouteFirstFrameCallback();
                    }
                });
            }
        }
    }

    /**
     * Used by onHotRestart. Success marks the route pushed and releases the queued callbacks;
     * error and notImplemented change nothing.
     */
    class RouterResult implements MethodChannel.Result {

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }

        @Override
        public void notImplemented() {
        }

        @Override
        public void success(Object o) {
            mIsRoutePushed = true;
            performRouteFirstFrameCallback();
        }
    }
}
