/*
 * Embeds a Flutter app in a surface-backed FlutterView and pushes one named route into it through
 * the route plugin found in the view's plugin registry. runApp runs the bundle's main entrypoint
 * and then calls tryNavigateToRoute. tryNavigateToRoute registers this view under its unique route
 * name and calls navigateTo once the route channel is ready; onRouteChannelReady calls it again. A
 * successful navigation sets mIsRoutePushed and drains the queued first-frame callbacks.
 * onFirstFrame also drains them when there is no route or the route is already pushed.
 * popCurrentRoute pops the route and clears the unique name.
 */
package com.bytedance.flutter.vessel.route.viewbuilder;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.monitor.detail.PageLaunchMonitor;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.utils.RouteUtils;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StringCodec;
import io.flutter.view.FlutterMain;
import io.flutter.view.FlutterRunArguments;
import io.flutter.view.FlutterView;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Flutter动态化，动态view
 */
public class DynamicFlutterSurfaceView extends FlutterView implements RouteAppPlugin.IRouteCallback, IDynamicFlutterView {

    /**
     * Key for callback registration, navigation, popping and launch monitoring; it is null after
     * popCurrentRoute.
     */
    private String mUniqueRouteName;
    private String mRoute;
    private Object mParams;
    /**
     * Set only by RouterResult.success and cleared by popCurrentRoute; while it is true,
     * tryNavigateToRoute returns at once.
     */
    private boolean mIsRoutePushed = false;
    /**
     * The only message sent on this channel from this class is the resumed state, in onPostResume.
     */
    private final BasicMessageChannel<String> lifecycleMessages = new BasicMessageChannel<>(this, "flutter/lifecycle", StringCodec.INSTANCE);
    /**
     * Callbacks wait here until the route's first frame; each batch runs once and is then cleared.
     */
    private final List<RouteFirstFrameCallback> mRouteFirstFrameCallbacks = new LinkedList<>();

    public DynamicFlutterSurfaceView(Context context) {
        super(context);
    }

    public DynamicFlutterSurfaceView(Context context, String route, Object params) {
        super(context);
        this.mRoute = route;
        this.mParams = params;
        // The hashCode suffix gives two views on the same route different names, e.g. route "home"
        // becomes "home_" followed by this view's hash; a null route gives a name starting with
        // "null_".
        this.mUniqueRouteName = route + "_" + hashCode();
    }

    /**
     * Runs the callbacks in insertion order and then empties the list, so a callback that has run
     * is not called again by a later frame.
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
    public boolean isRoutePushed() {
        return mIsRoutePushed;
    }

    @Override
    public void onFirstFrame() {
        super.onFirstFrame();
        // With no route, or with the route already pushed, this frame is the route's frame.
        // Otherwise the callbacks wait for RouterResult.success.
        if (TextUtils.isEmpty(mRoute) || mIsRoutePushed) {
            performRouteFirstFrameCallback();
        }
        PageLaunchMonitor.recordFirstFrame(mUniqueRouteName);
    }

    @Override
    public void onHotRestart() {
        // After a hot restart the route is navigated to again under the same unique name, but only
        // if the channel is ready; registration is not repeated here.
        if (TextUtils.isEmpty(mRoute)) {
            return;
        }
        RouteAppPlugin app = RouteAppPlugin.getRouteAppPluginFromRegistry(getPluginRegistry());
        if (app != null && app.isRouteChannelReady()) {
            app.navigateTo(mRoute, mUniqueRouteName, mParams, new RouterResult());
        }
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // Hover events are reported as unhandled and are not passed on to FlutterView.
        return false;
    }

    @Override
    public void onPostResume() {
        lifecycleMessages.send("AppLifecycleState.resumed");
    }

    @Override
    public void onRouteChannelReady() {
        tryNavigateToRoute();
    }

    @Override
    public void popCurrentRoute() {
        // Pops only while a unique name and a native view exist. Clearing the name afterwards
        // makes a second call do nothing.
        if ((mIsRoutePushed || !TextUtils.isEmpty(mRoute)) &&
            !TextUtils.isEmpty(mUniqueRouteName) && getFlutterNativeView() != null) {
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
        // 仅在1.12版本环境下在此处注册插件
        if (callback != null && VesselEnvironment.isOneOneTwoVersion) {
            callback.onPluginRegister(getPluginRegistry());
        }
        // If the route channel is not ready yet, navigateTo is deferred; the view is already
        // registered with the plugin under its unique name.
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
        // Recomputes the unique name for the new route. mIsRoutePushed is left as it is, so after
        // a push tryNavigateToRoute still returns early.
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
            // Registering before the readiness check keeps the view known to the plugin even when
            // navigateTo is deferred.
            app.registerRouteCallback(mUniqueRouteName, this);
            if (app.isRouteChannelReady()) {
                app.navigateTo(mRoute, mUniqueRouteName, mParams, new RouterResult());
            }
        }
    }

    /**
     * Success marks the route pushed and releases the queued first-frame callbacks. error and
     * notImplemented change nothing, so the callbacks stay queued and mIsRoutePushed stays false.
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
