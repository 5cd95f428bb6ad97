/*
 * Runs the page side of a Flutter route for an Activity that forwards its lifecycle here. onCreate
 * reads the route, view token, params and any saved unique page name, obtains the token's view
 * from FlutterViewManager, and starts Dart if that view's app is not yet running. It then
 * registers for route callbacks, page lifecycle and app lifecycle. onCreate, onRouteChannelReady
 * and onHotRestart each try the push, and mIsRoutePushed with mIsRoutePopped keep it to one push
 * and one pop. Resume takes the view back and shows the page; pause while finishing, or destroy,
 * pops the route.
 */
package com.bytedance.flutter.vessel.route;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.flutter.vessel.utils.FlutterHelper;
import com.bytedance.flutter.vessel.utils.RouteUtils;

import io.flutter.app.FlutterActivityEvents;
import io.flutter.app.FlutterPluginRegistry;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterMain;
import io.flutter.view.FlutterRunArguments;
import io.flutter.view.FlutterView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts one Flutter route of a v1 Flutter view in an Activity. The view is shared by all pages of
 * one view token (FlutterViewManager) and moves into whichever of its pages is resumed; the route
 * is pushed once the route channel is ready and popped when the page finishes.
 */
public class FlutterRouteActivityDelegate implements FlutterActivityEvents, FlutterView.Provider, PluginRegistry,
        RouteAppPlugin.IRouteCallback {
    /**
     * Boolean intent extras that map to engine switches, checked in this order by
     * getArgsFromIntent.
     */
    private static final String[] SHELL_ARGS = {"trace-startup", "start-paused", "enable-dart-profiling",
            "enable-software-rendering", "skia-deterministic-rendering", "trace-skia", "verbose-logging"};

    private final Activity mActivity;
    private FlutterView mFlutterView;
    private FrameLayout mRootView;
    private ImageView mCoverView;
    private String mRoute;
    private String mViewToken;
    private String mUniqueRouteName;
    private Object mParams;
    /**
     * Set before the push call and cleared on error or notImplemented, so a failed push can be
     * retried; tryPopRoute only pops a route that was pushed.
     */
    private boolean mIsRoutePushed;
    /**
     * Keeps the pop to once, even though onPause while finishing and onDestroy both try it.
     */
    private boolean mIsRoutePopped;
    private PageLifecycleManager mPageLifecycleManager;

    public FlutterRouteActivityDelegate(Activity activity) {
        mActivity = activity;
    }

    /**
     * Subclasses override this to choose the kind of view FlutterViewManager creates.
     */
    protected FlutterViewTransHelper.ViewType getViewType() {
        return FlutterViewTransHelper.ViewType.Surface;
    }

    /** The engine switches an intent asks for, e.g. a true "trace-startup" extra gives "--trace-startup". */
    public static String[] getArgsFromIntent(Intent intent) {
        List<String> args = new ArrayList<>();
        for (String arg : SHELL_ARGS) {
            if (intent != null && intent.getBooleanExtra(arg, false)) {
                args.add("--" + arg);
            }
        }
        // Returns null rather than an empty array when no switch is set; e.g. only verbose-logging
        // true gives {"--verbose-logging"}.
        return args.isEmpty() ? null : args.toArray(new String[0]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = mActivity.getIntent();
        mRoute = intent.getStringExtra("route");
        mViewToken = intent.getStringExtra("viewToken");
        // A missing or empty token falls back to the default token, so all such pages share one
        // view.
        if (TextUtils.isEmpty(mViewToken)) {
            mViewToken = RouteAppPlugin.DEFAULT_VIEW_TOKEN;
        }
        Serializable params = intent.getSerializableExtra("params");
        // Params that are not a Map, or absent, become an empty map.
        mParams = params instanceof Map ? params : new HashMap<String, Object>();
        if (savedInstanceState != null) {
            // A recreated Activity keeps the unique name it had before instead of getting a new
            // one.
            mUniqueRouteName = savedInstanceState.getString("__unique_page_name");
        }
        if (mUniqueRouteName == null) {
            mUniqueRouteName = RouteUtils.getUniqueRouteName(mRoute, mActivity);
        }
        // Engine initialization must finish before a view is obtained; the intent's switches are
        // passed along to it.
        FlutterMain.ensureInitializationComplete(mActivity.getApplicationContext(), getArgsFromIntent(intent));
        mFlutterView = (FlutterView) FlutterViewManager.instance().obtainFlutterView(mActivity, mViewToken,
                mUniqueRouteName, intent.getStringExtra("package_dill_path"), getViewType());
        FlutterPluginRegistry registry = mFlutterView.getPluginRegistry();
        // A shared view may already be running Dart from an earlier page. Only a view that is not
        // yet running starts main from the app bundle and registers the generated plugins.
        if (!mFlutterView.getFlutterNativeView().isApplicationRunning()) {
            FlutterRunArguments arguments = new FlutterRunArguments();
            arguments.bundlePath = FlutterMain.findAppBundlePath(mActivity.getApplicationContext());
            arguments.entrypoint = "main";
            mFlutterView.runFromBundle(arguments);
            FlutterHelper.callGeneratedPluginRegistrant(registry);
        }
        mRootView = new FrameLayout(mActivity);
        mCoverView = new ImageView(mActivity);
        mCoverView.setVisibility(View.GONE);
        // The cover is added first so takeFlutterView can insert the view beneath it at index 0.
        mRootView.addView(mCoverView);
        takeFlutterView();
        mActivity.setContentView(mRootView);

        // Without the route plugin no route callbacks arrive, and tryNavigateToRoute below also
        // returns early.
        RouteAppPlugin plugin = RouteAppPlugin.getRouteAppPluginFromRegistry(registry);
        if (plugin != null) {
            plugin.registerRouteCallback(mUniqueRouteName, this);
        }
        mPageLifecycleManager = new PageLifecycleManager(mUniqueRouteName, registry);
        AppLifecycleManager.addAppLifecycleListener(mActivity, registry);
        ActivityStackSyncer.getInstance().attachActivityPluginRegistry(mActivity, registry);
        // Pushes at once only if the route channel is already ready; otherwise onRouteChannelReady
        // pushes later.
        tryNavigateToRoute();
    }

    /** Moves the shared view into this page, below the cover. */
    private void takeFlutterView() {
        // Another page with the same token may hold the view, so it is removed from that parent
        // first; a view can have only one parent.
        if (mFlutterView.getParent() != mRootView) {
            if (mFlutterView.getParent() != null) {
                ((ViewGroup) mFlutterView.getParent()).removeView(mFlutterView);
            }
            mRootView.addView(mFlutterView, 0);
        }
        // Attaches the plugin registry to this Activity on every call, including each
        // onPostResume.
        mFlutterView.getPluginRegistry().attach(mActivity);
    }

    private RouteAppPlugin getPlugin() {
        return mFlutterView == null ? null : RouteAppPlugin.getRouteAppPluginFromRegistry(mFlutterView.getPluginRegistry());
    }

    private void tryNavigateToRoute() {
        RouteAppPlugin plugin = getPlugin();
        // Skips when the route is already pushed, when there is no route, or when the plugin or
        // its channel is not ready.
        if (mIsRoutePushed || TextUtils.isEmpty(mRoute) || plugin == null || !plugin.isRouteChannelReady()) {
            return;
        }
        mIsRoutePushed = true;
        plugin.navigateTo(mRoute, mUniqueRouteName, ActivityStackSyncer.getStackIdFromActivity(mActivity), mParams, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                // The cover is hidden once Flutter confirms the push.
                hideCoverView();
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                // Clearing the flag lets a later channel-ready or hot-restart callback push again.
                mIsRoutePushed = false;
            }

            @Override
            public void notImplemented() {
                mIsRoutePushed = false;
            }
        });
    }

    private void tryPopRoute() {
        RouteAppPlugin plugin = getPlugin();
        if (mIsRoutePushed && !mIsRoutePopped && plugin != null) {
            plugin.popFlutter(mUniqueRouteName);
            mIsRoutePopped = true;
        }
    }

    public String getUniqueRouteName() {
        return mUniqueRouteName;
    }

    public Drawable getLaunchScreenDrawableFromActivityTheme() {
        TypedValue value = new TypedValue();
        // Falls back in this order: no windowBackground gives null, a color value gives a
        // ColorDrawable, a resource gives its drawable, and anything else gives null.
        if (!mActivity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true)) {
            return null;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return new ColorDrawable(value.data);
        }
        return value.resourceId != 0 ? mActivity.getDrawable(value.resourceId) : null;
    }

    /** True while this page holds the token's shared view. */
    public boolean isViewActive() {
        return mFlutterView != null && mFlutterView.getParent() == mRootView;
    }

    public View getCoverView() {
        return mCoverView;
    }

    public void onSaveInstanceState(Bundle outState) {
        // Saved so that onCreate can restore the same unique name after the Activity is recreated.
        outState.putString("__unique_page_name", mUniqueRouteName);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onRouteChannelReady() {
        tryNavigateToRoute();
        ActivityStackSyncer.getInstance().tryPostActivityHistory(mActivity);
    }

    @Override
    public void onHotRestart() {
        // Clearing the flag lets the same route be pushed again after the restart.
        mIsRoutePushed = false;
        tryNavigateToRoute();
    }

    @Override
    public void finishPage(Map<String, Object> params) {
        // Finishing leads to onPause with isFinishing true, which pops the route.
        mActivity.finish();
    }

    @Override
    public void hideCoverView() {
        mCoverView.setVisibility(View.GONE);
    }

    @Override
    public FlutterView getFlutterView() {
        return mFlutterView;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        mPageLifecycleManager.onAppear();
    }

    @Override
    public void onPostResume() {
        // Takes the shared view back, since another page with the same token may have moved it
        // while this page was hidden.
        takeFlutterView();
        mFlutterView.onPostResume();
        RouteAppPlugin plugin = getPlugin();
        // Only a pushed route with a ready channel is shown; before the push nothing is sent.
        if (mIsRoutePushed && plugin != null && plugin.isRouteChannelReady()) {
            plugin.showPage(mUniqueRouteName, ActivityStackSyncer.getStackIdFromActivity(mActivity), null);
        }
    }

    @Override
    public void onPause() {
        mPageLifecycleManager.onDisappear();
        // Popping during a finishing pause tells Flutter early; the later try in onDestroy then
        // does nothing.
        if (mActivity.isFinishing()) {
            tryPopRoute();
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        tryPopRoute();
        mPageLifecycleManager.onDestroy();
        // Removes the view only if this page still holds it, so another page's hold is left alone.
        if (mFlutterView.getParent() == mRootView) {
            mRootView.removeView(mFlutterView);
        }
        FlutterViewManager.instance().onPageDestroyed(mViewToken, mUniqueRouteName);
    }

    @Override
    public boolean onBackPressed() {
        // Back always goes to Flutter's navigator and is reported as handled.
        mFlutterView.popRoute();
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onUserLeaveHint() {
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        // The registry methods delegate to the current view's registry and work only after
        // onCreate has set mFlutterView.
        return mFlutterView.getPluginRegistry().registrarFor(pluginKey);
    }

    @Override
    public boolean hasPlugin(String pluginKey) {
        return mFlutterView.getPluginRegistry().hasPlugin(pluginKey);
    }

    @Override
    public <T> T valuePublishedByPlugin(String pluginKey) {
        return mFlutterView.getPluginRegistry().valuePublishedByPlugin(pluginKey);
    }
}
