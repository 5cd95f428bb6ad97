/*
 * Four maps are kept under the instance lock: shared engines by view token, the route names of the
 * pages on each token, spawned engines by route name, and every engine's plugin registry.
 * obtainFlutterEngine adds a page and cancels any pending destroy. onPageDestroyed removes the
 * page; once the set is empty it destroys the engine at once or schedules the destroy on the main
 * looper, using the engine as the token. destroyEngine removes the engine from the maps and shuts
 * down its route plugin, and updateRelatedPageId keeps the maps in step when a page is renamed.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.route.RouteDestroyConfig;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.utils.FlutterLoaderUtils;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.StringCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The v2 engines of the Flutter pages. One engine is shared by all pages of a view token and
 * destroyed (after its RouteDestroyConfig retain time) once the last of them is gone; a spawned
 * engine belongs to one page. Every engine has a plugin registry with the route plugin on it.
 */
public class FlutterEngineManager {
    /**
     * Created eagerly when the class loads, so every caller shares one set of maps.
     */
    private static final FlutterEngineManager sInstance = new FlutterEngineManager();

    private final Map<String, FlutterEngine> mEngines = new HashMap<>();
    /**
     * Created together with the shared engine; when it becomes empty, onPageDestroyed starts the
     * engine's destroy.
     */
    private final Map<String, Set<String>> mPages = new HashMap<>();
    /**
     * Keyed by unique route name, so onPageDestroyed can find the page's own engine without a view
     * token.
     */
    private final Map<String, FlutterEngine> mSpawnEngines = new HashMap<>();
    /**
     * Every engine made here, shared or spawned, gets an entry; NotifyOnTrimMemory sends its
     * message to each key.
     */
    private final Map<FlutterEngine, PluginRegistry> mRegistries = new HashMap<>();
    /**
     * Delayed destroys are posted with the engine as token, which lets obtainFlutterEngine cancel
     * them with removeCallbacksAndMessages(engine).
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static FlutterEngineManager getInstance() {
        return sInstance;
    }

    /**
     * Passes a null library, so the entrypoint is looked up in the bundle's default library.
     */
    public FlutterEngine createFlutterEngine(Context context, String dartEntrypoint, String dynamicDillPath, PluginRegisterCallback callback) {
        return createFlutterEngine(context, dartEntrypoint, null, dynamicDillPath, callback);
    }

    /**
     * The route plugin and the app's plugins are registered before executeDartEntrypoint, so their
     * channel handlers are in place before the Dart entrypoint starts running.
     */
    private FlutterEngine createFlutterEngine(Context context, String dartEntrypoint, String dartEntrypointLibrary,
                                              String dynamicDillPath, PluginRegisterCallback callback) {
        FlutterLoader loader = FlutterLoaderUtils.getFlutterLoader();
        FlutterEngine engine = new FlutterEngine(context);
        FlutterPluginRegistry registry = new FlutterPluginRegistry(engine, context.getApplicationContext());
        mRegistries.put(engine, registry);
        RouteAppPlugin.registerWith(registry);
        if (callback != null) {
            callback.onPluginRegister(engine, registry);
            callback.onPluginRegister(registry);
        }
        // An empty or null path falls back to the loader's app bundle, and an empty or null
        // entrypoint falls back to "main".
        String bundle = TextUtils.isEmpty(dynamicDillPath) ? loader.findAppBundlePath() : dynamicDillPath;
        engine.getDartExecutor().executeDartEntrypoint(new DartExecutor.DartEntrypoint(bundle, dartEntrypointLibrary,
                TextUtils.isEmpty(dartEntrypoint) ? "main" : dartEntrypoint));
        return engine;
    }

    /**
     * The first call for a token creates the engine and an empty page set; later calls reuse both.
     * A null uniqueRouteName, as from preCreateFlutterEngine, adds no page. For example,
     * pre-creating "default" and then obtaining it for page "home_12" returns the same engine with
     * pages {home_12}.
     */
    public synchronized FlutterEngine obtainFlutterEngine(Context context, String viewToken, String uniqueRouteName,
                                                          String dynamicDillPath, PluginRegisterCallback callback, boolean needPreCreate) {
        FlutterEngine engine = mEngines.get(viewToken);
        if (engine == null) {
            engine = createFlutterEngine(context, null, dynamicDillPath, callback);
            mEngines.put(viewToken, engine);
            mPages.put(viewToken, new HashSet<String>());
        }
        if (uniqueRouteName != null) {
            mPages.get(viewToken).add(uniqueRouteName);
        }
        // Cancels a delayed destroy, so a page that arrives within the retain time reuses the
        // engine.
        mHandler.removeCallbacksAndMessages(engine);
        return engine;
    }

    public FlutterEngine obtainSpawnEngine(Context context, String viewToken, String uniqueRouteName, String dynamicDillPath,
                                           PluginRegisterCallback callback, boolean needPreCreate,
                                           String dartEntrypoint, String dartEntrypointLibrary) {
        return createAndRunSpawnEngine(context, dartEntrypoint, viewToken, dynamicDillPath, callback, needPreCreate,
                dartEntrypointLibrary, uniqueRouteName);
    }

    /**
     * The engine pre-created for the view token when there is one, else a new engine of the page's
     * own that runs the given entrypoint.
     */
    public synchronized FlutterEngine createAndRunSpawnEngine(Context context, String dartEntrypoint, String viewToken,
                                                              String dynamicDillPath, PluginRegisterCallback callback,
                                                              boolean needPreCreate, String dartEntrypointLibrary,
                                                              String uniqueRouteName) {
        // When the token already has a shared engine, the page joins it, and the entrypoint and
        // library passed here are not used.
        if (hasEngine(viewToken)) {
            return obtainFlutterEngine(context, viewToken, uniqueRouteName, dynamicDillPath, callback, needPreCreate);
        }
        FlutterEngine engine = createFlutterEngine(context, dartEntrypoint, dartEntrypointLibrary, dynamicDillPath, callback);
        // Keyed by route name so that onPageDestroyed destroys this engine together with its page.
        mSpawnEngines.put(uniqueRouteName, engine);
        return engine;
    }

    /**
     * A null token answers false.
     */
    public synchronized boolean hasEngine(String viewToken) {
        return viewToken != null && mEngines.containsKey(viewToken);
    }

    public synchronized PluginRegistry getPluginRegistryOfEngine(FlutterEngine engine) {
        return mRegistries.get(engine);
    }

    /**
     * Removing by value drops the engine under whatever key it has. The plugin is destroyed before
     * the engine, so its callbacks and handler are gone first; a null engine is a no-op.
     */
    public synchronized void destroyEngine(FlutterEngine engine) {
        if (engine == null) {
            return;
        }
        mEngines.values().remove(engine);
        mSpawnEngines.values().remove(engine);
        PluginRegistry registry = mRegistries.remove(engine);
        RouteAppPlugin plugin = RouteAppPlugin.getRouteAppPluginFromRegistry(registry);
        if (plugin != null) {
            plugin.destroy();
        }
        engine.destroy();
    }

    public synchronized void onPageDestroyed(String viewToken, String uniqueRouteName) {
        // A spawned engine is destroyed at once, without any retain time.
        FlutterEngine spawned = mSpawnEngines.get(uniqueRouteName);
        if (spawned != null) {
            destroyEngine(spawned);
            return;
        }
        Set<String> pages = mPages.get(viewToken);
        // Returns when the token is unknown, when the page is not in the set (for example a second
        // call for the same page), or when other pages remain; for example, destroying a from {a,
        // b} leaves {b} and returns.
        if (pages == null || !pages.remove(uniqueRouteName) || !pages.isEmpty()) {
            return;
        }
        RouteAppPlugin.IDestroyConfigProvider provider = RouteAppPlugin.getDestroyConfigProvider();
        RouteDestroyConfig config = provider == null ? null : provider.getDestroyConfig(viewToken);
        // With no provider, or a null config, DEFAULT_CONFIG's 0 applies and the engine is
        // destroyed immediately.
        long retainTime = (config == null ? RouteDestroyConfig.DEFAULT_CONFIG : config).getRetainTimeMillis();
        final FlutterEngine engine = mEngines.get(viewToken);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Checks again under the lock that the set is still empty and the token still maps
                // to the same engine, because the engine may have been reused or replaced while
                // the task waited.
                synchronized (FlutterEngineManager.this) {
                    Set<String> left = mPages.get(viewToken);
                    if (left != null && left.isEmpty() && mEngines.get(viewToken) == engine) {
                        mPages.remove(viewToken);
                        destroyEngine(engine);
                    }
                }
            }
        };
        // A negative retain time posts nothing, so the engine stays with an empty page set until a
        // later obtainFlutterEngine reuses it.
        if (retainTime == 0) {
            task.run();
        } else if (retainTime > 0) {
            // Runs on uptime; for example, a retain time of 5000 destroys the engine 5 s later
            // unless obtainFlutterEngine cancels the task first.
            mHandler.postAtTime(task, engine, android.os.SystemClock.uptimeMillis() + retainTime);
        }
    }

    /**
     * Applies the rename in both maps; an old name that neither map holds changes nothing.
     */
    public synchronized void updateRelatedPageId(String viewToken, String oldUniqueRouteName, String newUniqueRouteName) {
        Set<String> pages = mPages.get(viewToken);
        if (pages != null && pages.remove(oldUniqueRouteName)) {
            pages.add(newUniqueRouteName);
        }
        FlutterEngine spawned = mSpawnEngines.remove(oldUniqueRouteName);
        if (spawned != null) {
            mSpawnEngines.put(newUniqueRouteName, spawned);
        }
    }

    /** Low memory reaches every engine's Dart side as a memory pressure warning. */
    public void NotifyOnTrimMemory(int level) {
        // Levels below TRIM_MEMORY_RUNNING_LOW, such as TRIM_MEMORY_RUNNING_MODERATE, are ignored.
        if (level < ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            return;
        }
        ArrayList<FlutterEngine> engines;
        synchronized (this) {
            // Copies the engines under the lock and sends outside it, so the channel sends never
            // hold the manager's lock.
            engines = new ArrayList<>(mRegistries.keySet());
        }
        for (FlutterEngine engine : engines) {
            // Sends the string as a JSON message of type memoryPressure on Flutter's
            // "flutter/system" channel to each engine's Dart side.
            new BasicMessageChannel<>(engine.getDartExecutor(), "flutter/system", StringCodec.INSTANCE)
                    .send("{\"type\":\"memoryPressure\"}");
        }
    }
}
