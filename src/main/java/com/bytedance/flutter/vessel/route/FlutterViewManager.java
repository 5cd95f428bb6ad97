/*
 * Keeps one Flutter view per view token, shared by every page that registers under that token, and
 * tears it down after its last page leaves. obtainFlutterView creates or reuses the view, records
 * the page name and cancels any pending teardown. onPageDestroyed drops the page and, once none
 * remain, destroys the view at once, after a delay or never, according to a RouteDestroyConfig.
 * preCreateFlutterView builds and starts a view before any page asks for it. All state sits in
 * plain maps keyed by token, and delayed teardown runs on a main-looper Handler.
 */
package com.bytedance.flutter.vessel.route;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.flutter.vessel.utils.CpuBoostUtils;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.view.FlutterMain;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterRunArguments;
import io.flutter.view.FlutterTextureView;
import io.flutter.view.FlutterView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class FlutterViewManager {

    private FlutterViewManager() {

    }

    /**
     * The holder class is initialized on the first instance() call, so the single manager is
     * created lazily and exactly once by JVM class initialization.
     */
    static class SingletonHolder {
        static FlutterViewManager sFlutterViewManager = new FlutterViewManager();
    }

    static FlutterViewManager instance() {
        return FlutterViewManager.SingletonHolder.sFlutterViewManager;
    }

    /**
     * A token is present here only while its view is alive; the other methods use containsKey on
     * this map to decide whether a view exists.
     */
    private final Map<String, View> mFlutterViews = new HashMap<>();
    private final List<RouteAppPlugin.IFlutterViewListener> mFlutterViewListeners = new LinkedList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds one marker object per token, set as Message.obj on delayed teardowns so
     * removeCallbacksAndMessages cancels only that token's messages; entries are never removed.
     */
    private final Map<String, Object> mTokens = new HashMap<>();
    /**
     * An empty set means no page currently uses the token's view.
     */
    private final Map<String, Set<String>> mTokenToPageMap = new HashMap<>();


    void addFlutterViewListener(RouteAppPlugin.IFlutterViewListener listener) {
        mFlutterViewListeners.add(listener);
    }

    View getFlutterView(String viewToken) {
        return mFlutterViews.get(viewToken);
    }

    /**
     * Surface gives a FlutterView and any other type a FlutterTextureView; listeners hear
     * onFlutterViewCreated only when a new view is built, not on reuse.
     */
    View obtainFlutterView(Activity activity, String viewToken, String pageName, String dynamicDillUrl, FlutterViewTransHelper.ViewType viewType) {
        View flutterView = mFlutterViews.get(viewToken);
        if (flutterView == null) {
            if (viewType == FlutterViewTransHelper.ViewType.Surface) {
                flutterView = new FlutterView(activity, null);
            } else {
                flutterView = new FlutterTextureView(activity, null);
            }
            // updateNative is looked up by reflection, and any failure is swallowed, so the view
            // is still stored and returned without it.
            if (!TextUtils.isEmpty(dynamicDillUrl)) {
                // updateNative
                try {
                    Method updateNative = FlutterNativeView.class.getMethod("updateNative", String.class);
                    updateNative.invoke(FlutterViewTransHelper.getFlutterNativeView(flutterView), dynamicDillUrl);
                } catch (Throwable ignored) {
                }
            }
            mFlutterViews.put(viewToken, flutterView);
            for (RouteAppPlugin.IFlutterViewListener listener : mFlutterViewListeners) {
                listener.onFlutterViewCreated(viewToken, flutterView);
            }
        }

        // The page set is created even when pageName is empty, as in preCreateFlutterView's null
        // page. Such a set stays empty until a page registers, and onPageDestroyed only schedules
        // teardown when a removal leaves it empty.
        Set<String> pages = this.mTokenToPageMap.get(viewToken);
        if (pages == null) {
            pages = new HashSet<>();
            this.mTokenToPageMap.put(viewToken, pages);
        }
        if (!TextUtils.isEmpty(pageName)) {
            pages.add(pageName);
        }

        // Cancel any pending delayed destruction of this view
        mHandler.removeCallbacksAndMessages(obtainToken(viewToken));

        return flutterView;
    }

    /**
     * Unknown tokens are ignored, and teardown is considered only when removing this page leaves
     * the token's set empty.
     */
    void onPageDestroyed(String viewToken, String pageName) {
        if (!mFlutterViews.containsKey(viewToken)) {
            return;
        }
        Set<String> pages = this.mTokenToPageMap.get(viewToken);
        if (pages != null) {
            pages.remove(pageName);
        }
        if (pages != null && pages.isEmpty()) {
            RouteAppPlugin.IDestroyConfigProvider destroyConfigProvider = RouteAppPlugin.getDestroyConfigProvider();
            RouteDestroyConfig destroyConfig = null;
            if (destroyConfigProvider != null) {
                destroyConfig = destroyConfigProvider.getDestroyConfig(viewToken);
            }
            if (destroyConfig == null) {
                destroyConfig = RouteDestroyConfig.DEFAULT_CONFIG;
            }

            // A negative value keeps the view alive; zero destroys it immediately; a positive
            // value such as 3000 posts the task to run 3 seconds later.
            long retainTime = destroyConfig.getRetainTimeMillis();
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // The task re-reads the set when it runs, so a page that registered again in
                    // the meantime keeps the view alive.
                    Set<String> pages = FlutterViewManager.this.mTokenToPageMap.get(viewToken);
                    if (pages == null || !pages.isEmpty()) {
                        return;
                    }
                    destroyFlutterView(viewToken);
                }
            };
            if (retainTime < 0) {
                // negative retain time: the view is kept
            } else if (retainTime == 0) {
                task.run();
            } else {
                // The marker token in obj is what lets obtainFlutterView cancel this delayed
                // message when a page returns before it fires.
                Message message = Message.obtain(mHandler, task);
                message.obj = obtainToken(viewToken);
                mHandler.sendMessageDelayed(message, retainTime);
            }
        }
    }

    /**
     * Teardown order: destroy the route plugin, remove the lifecycle listener, notify the registry
     * with the native view, then destroy the view. Only after that is the token removed and
     * listeners notified, so they receive an already destroyed view.
     */
    private void destroyFlutterView(String viewToken) {
        View flutterView = mFlutterViews.get(viewToken);
        if (flutterView != null) {
            FlutterPluginRegistry pluginRegistry = FlutterViewTransHelper.getPluginRegistry(flutterView);
            if (pluginRegistry != null) {
                RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(pluginRegistry);
                if (routeAppPlugin != null) {
                    routeAppPlugin.destroy();
                }
                AppLifecycleManager.removeAppLifecycleListener(pluginRegistry);
                FlutterNativeView flutterNativeView = FlutterViewTransHelper.getFlutterNativeView(flutterView);
                pluginRegistry.onViewDestroy(flutterNativeView);
            }
            FlutterViewTransHelper.destroy(flutterView);
            mFlutterViews.remove(viewToken);
            for (RouteAppPlugin.IFlutterViewListener listener : mFlutterViewListeners) {
                listener.onFlutterViewDestroyed(viewToken, flutterView);
            }
        }
    }

    /**
     * Returns the same marker object on every call for a token, creating it on first use;
     * cancellation depends on this identity.
     */
    private Object obtainToken(String viewToken) {
        if (mTokens.containsKey(viewToken)) {
            return mTokens.get(viewToken);
        } else {
            Object newToken = new Object();
            mTokens.put(viewToken, newToken);
            return newToken;
        }
    }

    /**
     * Skips tokens that already have a view, then boosts the CPU and finishes Flutter
     * initialization asynchronously, using arguments taken from the activity's intent. The
     * callback runs on the main looper.
     */
    void preCreateFlutterView(final Activity activity, final RouteAppPlugin.IPluginRegistrantCallback callback,
                              final FlutterViewTransHelper.ViewType viewType, final String viewToken, final String dynamicDillUrl) {
        if (mFlutterViews.containsKey(viewToken)) {
            return;
        }

        CpuBoostUtils.tryBoost();

        String[] args = FlutterRouteActivityDelegate.getArgsFromIntent(activity.getIntent());
        Handler mainHandler = new Handler(Looper.getMainLooper());
        FlutterMain.ensureInitializationCompleteAsync(activity.getApplicationContext(), args, mainHandler, new Runnable() {
            @Override
            public void run() {
                // Checked again because a page may have created the view while initialization was
                // running.
                if (mFlutterViews.containsKey(viewToken)) {
                    return;
                }
                View flutterView = obtainFlutterView(activity, viewToken, null, dynamicDillUrl, viewType);
                // The bundle is started with entrypoint "main" only when a bundle path is found;
                // plugin registration and detaching happen either way.
                String appBundlePath = FlutterMain.findAppBundlePath(activity.getApplicationContext());
                if (appBundlePath != null) {
                    FlutterRunArguments arguments = new FlutterRunArguments();
                    arguments.bundlePath = appBundlePath;
                    arguments.entrypoint = "main";
                    FlutterViewTransHelper.runFromBundle(flutterView, arguments);
                }

                callback.onRegisterPlugins(flutterView);

                // Detaching frees the pre-created view from this activity, so a page's activity
                // can take it over later.
                FlutterViewTransHelper.detachActivity(flutterView);
            }
        });
    }


    void removeFlutterViewListener(RouteAppPlugin.IFlutterViewListener listener) {
        mFlutterViewListeners.remove(listener);
    }
}
