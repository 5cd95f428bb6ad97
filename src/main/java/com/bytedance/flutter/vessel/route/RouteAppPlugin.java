/*
 * Each engine's plugin registry holds one instance, published under the class name, so calling
 * registerWith again on the same registry adds nothing and the registry can hand the instance back
 * later. Pages keep their callback in an insertion-ordered map keyed by unique route name, and
 * Dart's calls look pages up there. Settings for the whole process live in static fields that
 * every engine's instance shares: the native route handler, the screenshot flag, the destroy
 * config provider and one background executor. The pre-create helpers pass their work on to the
 * view manager and the engine manager.
 */
package com.bytedance.flutter.vessel.route;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.flutter.vessel.route.v2.FlutterEngineManager;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The route channel between the native pages and the Flutter navigator of one engine. Native calls
 * Flutter with navigateTo, showPage, popFlutter, pageLifecycle and activityHistory; Flutter calls
 * native with routeChannelReady, hotRestart, finishPage, hideCoverView, updateUniqueRouteName,
 * openNativeRoute and finishNativeActivity. Pages register a callback under their unique route
 * name; nothing is sent before Flutter said the channel is ready.
 */
public class RouteAppPlugin implements MethodChannel.MethodCallHandler {
    /**
     * Messages are routed by channel name, so the Dart side must open its MethodChannel with
     * exactly this name.
     */
    public static final String CHANNEL = "vessel/route";
    /**
     * Key under which registerWith publishes the instance and getRouteAppPluginFromRegistry reads
     * it back, so there is one instance per registry.
     */
    private static final String KEY = RouteAppPlugin.class.getName();
    /**
     * View token used by the three-argument preCreateFlutterView.
     */
    static final String DEFAULT_VIEW_TOKEN = "default";

    /**
     * Set by init and shared by every instance; while it is null, openNativeRoute answers false.
     */
    private static INativeRouteHandler sNativeRouteHandler;
    private static boolean sIsUseSystemScreenshot;
    private static IDestroyConfigProvider sDestroyConfigProvider;
    /**
     * Tasks submitted through getExecutor run one at a time, in submission order, on a single
     * background thread shared by all callers.
     */
    private static final Executor sExecutor = Executors.newSingleThreadExecutor();

    private final MethodChannel mChannel;
    private final Context mContext;
    /**
     * Set to true only by Dart's routeChannelReady call; destroy sets it back to false.
     */
    private boolean mRouteChannelReady;
    /**
     * Insertion order decides the order in which routeChannelReady and hotRestart reach the pages.
     * Re-registering an existing name replaces its callback but keeps that name's place in the
     * order.
     */
    private final Map<String, IRouteCallback> mRouteCallbacks = new LinkedHashMap<>();

    /**
     * Private, so instances come only from registerWith; setting the handler routes Dart's calls
     * on this channel to onMethodCall.
     */
    private RouteAppPlugin(BinaryMessenger messenger, Context context) {
        mContext = context;
        mChannel = new MethodChannel(messenger, CHANNEL);
        mChannel.setMethodCallHandler(this);
    }

    public static void init(INativeRouteHandler handler) {
        sNativeRouteHandler = handler;
    }

    public static void setIsUseSystemScreenshot(boolean useSystemScreenshot) {
        sIsUseSystemScreenshot = useSystemScreenshot;
    }

    public static void setDestroyConfigProvider(IDestroyConfigProvider provider) {
        sDestroyConfigProvider = provider;
    }

    public static IDestroyConfigProvider getDestroyConfigProvider() {
        return sDestroyConfigProvider;
    }

    public static Executor getExecutor() {
        return sExecutor;
    }

    public static void addFlutterViewListener(IFlutterViewListener listener) {
        FlutterViewManager.instance().addFlutterViewListener(listener);
    }

    public static void preCreateFlutterView(Activity activity, IPluginRegistrantCallback callback, FlutterViewTransHelper.ViewType viewType) {
        FlutterViewManager.instance().preCreateFlutterView(activity, callback, viewType, DEFAULT_VIEW_TOKEN, null);
    }

    public static void preCreateFlutterView(Activity activity, IPluginRegistrantCallback callback, FlutterViewTransHelper.ViewType viewType,
                                            String viewToken, String dynamicDillPath) {
        FlutterViewManager.instance().preCreateFlutterView(activity, callback, viewType, viewToken, dynamicDillPath);
    }

    public static void preCreateFlutterEngine(Activity activity, String viewToken, String dynamicDillPath, PluginRegisterCallback callback) {
        FlutterEngineManager.getInstance().obtainFlutterEngine(activity, viewToken, null, dynamicDillPath, callback, true);
    }

    /**
     * Idempotent per registry: a second call finds the published value and does nothing, so
     * FlutterEngineManager and FlutterHelper can both call it on the same registry and still get
     * one instance.
     */
    public static void registerWith(PluginRegistry registry) {
        if (registry.valuePublishedByPlugin(KEY) == null) {
            PluginRegistry.Registrar registrar = registry.registrarFor(KEY);
            registrar.publish(new RouteAppPlugin(registrar.messenger(), registrar.context()));
        }
    }

    /**
     * Answers null for a null registry and for a registry where registerWith never ran.
     */
    public static RouteAppPlugin getRouteAppPluginFromRegistry(PluginRegistry registry) {
        return registry == null ? null : registry.<RouteAppPlugin>valuePublishedByPlugin(KEY);
    }

    public boolean isRouteChannelReady() {
        return mRouteChannelReady;
    }

    /**
     * A null name or a null callback is ignored without error.
     */
    public void registerRouteCallback(String uniqueRouteName, IRouteCallback callback) {
        if (uniqueRouteName != null && callback != null) {
            mRouteCallbacks.put(uniqueRouteName, callback);
        }
    }

    public void navigateTo(String route, String uniqueRouteName, Object params, MethodChannel.Result result) {
        navigateTo(route, uniqueRouteName, null, params, result);
    }

    /**
     * Dart's reply, or its error, is delivered to result; a null stackId is sent as a null entry
     * in the map.
     */
    public void navigateTo(String route, String uniqueRouteName, String stackId, Object params, MethodChannel.Result result) {
        Map<String, Object> args = new HashMap<>();
        args.put("route", route);
        args.put("uniqueRouteName", uniqueRouteName);
        args.put("stackId", stackId);
        args.put("params", params);
        mChannel.invokeMethod("navigateTo", args, result);
    }

    public void showPage(String uniqueRouteName, MethodChannel.Result result) {
        showPage(uniqueRouteName, null, result);
    }

    public void showPage(String uniqueRouteName, String stackId, MethodChannel.Result result) {
        Map<String, Object> args = new HashMap<>();
        args.put("uniqueRouteName", uniqueRouteName);
        args.put("stackId", stackId);
        mChannel.invokeMethod("showPage", args, result);
    }

    /**
     * The callback is removed before the message is sent, so any later Dart call naming this route
     * (such as finishPage) finds no callback and is skipped.
     */
    public void popFlutter(String uniqueRouteName) {
        mRouteCallbacks.remove(uniqueRouteName);
        Map<String, Object> args = new HashMap<>();
        args.put("uniqueRouteName", uniqueRouteName);
        mChannel.invokeMethod("popFlutter", args);
    }

    void sendPageLifecycle(String uniqueRouteName, String state) {
        Map<String, Object> args = new HashMap<>();
        args.put("uniqueRouteName", uniqueRouteName);
        args.put("state", state);
        mChannel.invokeMethod("pageLifecycle", args);
    }

    /**
     * Each entry is turned into a map because the channel codec carries only maps, lists and plain
     * values; an empty stack sends an empty list.
     */
    public void postActivityHistory(String stackId, List<ActivityStackSyncer.Entry> stack) {
        List<Map<String, Object>> entries = new ArrayList<>();
        for (ActivityStackSyncer.Entry entry : stack) {
            entries.add(entry.toMap());
        }
        Map<String, Object> args = new HashMap<>();
        args.put("stackId", stackId);
        args.put("entries", entries);
        mChannel.invokeMethod("activityHistory", args);
    }

    /**
     * FlutterEngineManager.destroyEngine calls this before destroying the engine. Afterwards
     * Dart's calls no longer reach onMethodCall, every page callback is dropped and
     * isRouteChannelReady answers false.
     */
    public void destroy() {
        mChannel.setMethodCallHandler(null);
        mRouteCallbacks.clear();
        mRouteChannelReady = false;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Looked up once for every case; a null name gives a null callback, which the per-page
        // cases below skip.
        String name = call.argument("uniqueRouteName");
        IRouteCallback callback = name == null ? null : mRouteCallbacks.get(name);
        switch (call.method) {
            case "routeChannelReady":
                mRouteChannelReady = true;
                // Iterates over a copy, so a callback that registers or removes routes while the
                // loop runs cannot cause a ConcurrentModificationException.
                for (IRouteCallback each : new ArrayList<>(mRouteCallbacks.values())) {
                    each.onRouteChannelReady();
                }
                break;
            case "hotRestart":
                for (IRouteCallback each : new ArrayList<>(mRouteCallbacks.values())) {
                    each.onHotRestart();
                }
                break;
            case "finishPage":
                // An unknown route name is skipped, yet Dart still receives success(true) below.
                if (callback != null) {
                    Map<String, Object> params = call.argument("params");
                    // The callback always receives a map: missing params become an empty map.
                    callback.finishPage(params == null ? new HashMap<String, Object>() : params);
                }
                break;
            case "hideCoverView":
                if (callback != null) {
                    callback.hideCoverView();
                }
                break;
            case "updateUniqueRouteName":
                // Remove followed by put moves the entry to the end of the order; for example {a,
                // b} renamed a to c gives {b, c}.
                String newName = call.argument("newUniqueRouteName");
                if (callback != null && newName != null) {
                    mRouteCallbacks.remove(name);
                    mRouteCallbacks.put(newName, callback);
                    callback.updateUniqueRouteName(newName);
                }
                break;
            case "openNativeRoute":
                // The only case that answers false; the return skips the success(true) below.
                if (sNativeRouteHandler == null) {
                    result.success(false);
                    return;
                }
                sNativeRouteHandler.handleNativeRoute(mContext, call.<String>argument("route"), call.<Map<String, Object>>argument("params"));
                break;
            case "finishNativeActivity":
                ActivityStackSyncer.getInstance().finishNativeActivity(call.<String>argument("entryId"));
                break;
            default:
                // Returns early, so unknown methods get notImplemented instead of success.
                result.notImplemented();
                return;
        }
        // Every handled case reaches this line, even when no callback matched the route name.
        result.success(true);
    }

    public interface IRouteCallback {
        void onRouteChannelReady();

        void onHotRestart();

        void finishPage(Map<String, Object> params);

        void hideCoverView();

        /**
         * Default does nothing, so implementers only override it if they track renames.
         */
        default void updateUniqueRouteName(String newUniqueRouteName) {
        }
    }

    public interface IFlutterViewListener {
        void onFlutterViewCreated(String id, View flutterView);

        void onFlutterViewDestroyed(String id, View flutterView);
    }

    public interface IPluginRegistrantCallback {
        void onRegisterPlugins(View flutterView);
    }

    public interface IDestroyConfigProvider {
        RouteDestroyConfig getDestroyConfig(String viewToken);
    }
}
