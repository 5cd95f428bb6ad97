/*
 * Boots a Flutter runtime for a host app through a lazily created process-wide singleton with
 * chainable setup calls. initVessel stores the application context, thread pools and flags, starts
 * monitoring, probes GL functor support and queues global bridge-method registration as a
 * FutureTask on the IO pool. initEngine and initEngineInPlugin post Flutter loader initialization
 * to the main thread; the plugin variant also picks a native library directory, resets asset
 * timestamps when the plugin version or ABI changed, and can preload libapp.so. warmUpEngine and
 * warmUpEngineV2 wait for loader init and for the bridge task, then pre-create one Flutter view or
 * engine, guarded by a static flag. initVessel has to run first, because the later calls read
 * mContext and mThreadPoolGetter.
 */
package com.bytedance.flutter.vessel;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.common.io_preload.IOPreloadManager;
import com.bytedance.common.io_preload.IOPreloadReporter;
import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.dynamic.BaseDynamicAdapter;
import com.bytedance.flutter.vessel.dynamic.DynamicOption;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostDynamicService;
import com.bytedance.flutter.vessel.host.api.IVesselDynamicService;
import com.bytedance.flutter.vessel.host.api.monitor.IHostMonitorService;
import com.bytedance.flutter.vessel.monitor.VesselMonitor;
import com.bytedance.flutter.vessel.panel.EntryItem;
import com.bytedance.flutter.vessel.panel.QRScanner;
import com.bytedance.flutter.vessel.route.DynamicRouteHelper;
import com.bytedance.flutter.vessel.route.FlutterViewTransHelper;
import com.bytedance.flutter.vessel.route.INativeRouteHandler;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.route.v2.FlutterEngineManager;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.utils.CpuBoostUtils;
import com.bytedance.flutter.vessel.utils.FlutterHelper;
import com.bytedance.flutter.vessel.utils.FlutterLoaderUtils;
import com.bytedance.flutter.vessel.utils.ReflectUtils;
import com.bytedance.flutter.vessel.utils.ThreadUtil;
import com.bytedance.flutter.vessel.utils.log.VesselLog;
import com.bytedance.transbridge.core.IBridgeMethod;
import com.bytedance.transbridgefluimpl.models.BridgeMethods;

import controlevent.ControlEventHolder;

import io.flutter.embedding.android.FlutterFunctorView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugin.common.PluginRegistry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VesselManager {

    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile VesselManager sInstance;
    /**
     * Shared by both warm-up methods, so whichever runs first to the end blocks every later
     * pre-creation in the process, even when the creation threw and was swallowed.
     */
    private static boolean sIsPreCreated = false;

    private Context mContext;
    private IThreadPoolGetter mThreadPoolGetter;

    private QRScanner mQRScanner;
    private List<EntryItem> mCustomItemInfo;

    private boolean mEnableIOPreload;
    private boolean mEnableAttachDartPackageInfo;

    /**
     * Maps a biz key to a host package pattern for getByteCodeWarmUpPkgListStr; a plain HashMap
     * with no locking.
     */
    private Map<String, String> mBytecodeWarmUpMap = new HashMap<>();

    /**
     * Created by initVessel; mAsyncTaskCompleted is set only after get() returns normally, so a
     * task that failed is waited on again at each call, where get() rethrows its stored exception
     * at once.
     */
    private FutureTask<Boolean> mAsyncTask;
    private boolean mAsyncTaskCompleted;

    /**
     * SharedPreferences key under "flutter_config" holding the host ABI bit from the last run.
     */
    private static String FLUTTER_HOST_ABI = "flutter_host_abi";

    /**
     * Compares the current plugin version code and host ABI bit with the stored ones; both default
     * to -1, so a first run always counts as changed. Example: stored version 12, current 13, so
     * 13 and the ABI are written and the asset timestamp is reset. Any exception, including a
     * failing monitor service lookup before the comparison, is printed and swallowed, leaving the
     * stored values untouched.
     */
    private void checkPluginVersion(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("flutter_config", Context.MODE_PRIVATE);
            int currentPluginVersionCode = VesselEnvironment.getPluginVersionCode();
            // Tags the host monitor with the plugin version before the comparison, so the tag is
            // set even when nothing changed.
            sFilterTags.put("flutter_plugin_version", String.valueOf(currentPluginVersionCode));
            VesselServiceRegistry.getService(IHostMonitorService.class).addTags(sFilterTags);
            int lastPluginVersionCode = sharedPreferences.getInt("flutter_version", -1);
            int currentAbi = VesselEnvironment.getHostAbiBit();
            int lastAbi = sharedPreferences.getInt(FLUTTER_HOST_ABI, -1);
            // 如果flutter_version变了重置flutter_assets的modifyTime
            if (lastPluginVersionCode != currentPluginVersionCode || currentAbi != lastAbi) {
                sharedPreferences.edit().putInt("flutter_version", currentPluginVersionCode)
                        .putInt(FLUTTER_HOST_ABI, currentAbi).apply();
                FlutterHelper.resetFlutterAssetsTimestamp();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static initializer runs at class load, so this map is non-null before checkPluginVersion can
     * use it despite being declared after it.
     */
    private static Map<String, String> sFilterTags = new HashMap<>();

    /**
     * Double-checked locking: the unsynchronized read handles the common case, and the second
     * check inside the lock stops two threads from each building an instance.
     */
    public static VesselManager getInstance() {
        if (sInstance == null) {
            synchronized (VesselManager.class) {
                if (sInstance == null) {
                    sInstance = new VesselManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Acts only when the rendering mode is exactly 1; any other mode returns early, so the memory
     * callbacks are then never registered. When the functor is unsupported the mode drops to 0,
     * which later stops warm-up from passing the rendering-mode flag.
     */
    private void initGLFunctor(InitParamsGetter paramsGetter) {
        if (VesselEnvironment.glFunctorRenderingMode != 1) {
            return;
        }
        try{
            boolean supported = FlutterFunctorView.checkGLFunctorSupported();
            if(!supported){
                VesselEnvironment.glFunctorRenderingMode = 0;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("supported", supported);
            jsonObject.put("rendering_mode", VesselEnvironment.glFunctorRenderingMode);
            // Reporting errors are ignored so that an unsupported or failing probe never stops
            // initVessel.
            VesselMonitor.getInstance().monitorEvent("bd_gl_functor_event", jsonObject, null, null);
        }catch (Throwable e){
            // ignore
        }

        // The application context of context() is cast, so any Context may be passed.
        Application application = (Application) paramsGetter.context().getApplicationContext();

        // Forwards system memory pressure to the engine manager; onLowMemory is treated as the
        // strongest trim level, TRIM_MEMORY_COMPLETE.
        ComponentCallbacks2 componentCallbacks2 = new ComponentCallbacks2() {
            public void onConfigurationChanged(Configuration newConfig) {}

            public void onLowMemory() {
                FlutterEngineManager.getInstance().NotifyOnTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
            }

            public void onTrimMemory(int level) {
                FlutterEngineManager.getInstance().NotifyOnTrimMemory(level);
            }
        };
        application.registerComponentCallbacks(componentCallbacks2);
    }

    private void initRoute(final INativeRouteHandler routeHandler) {
        // Wraps the handler so a null handler turns native route requests into no-ops instead of a
        // NullPointerException.
        RouteAppPlugin.init(new INativeRouteHandler() {

            @Override
            public void handleNativeRoute(final Context context, final String route, final Map<String, Object> params) {
                if (routeHandler != null) {
                    routeHandler.handleNativeRoute(context, route, params);
                }
            }
        });
        RouteAppPlugin.setIsUseSystemScreenshot(true);
    }

    /**
     * Fills Settings in a fixed order: debug flag, metric callback, CPU executor, then the host
     * injector, so injected values override the defaults; startInitialization then runs with
     * mContext, which must already be set by initVessel.
     */
    private void innerInitEngine(FlutterLoader.Settings settings, SettingsInjector settingsInjector) {
        settings.setEnableDebugMode(FlutterHelper.isFlutterDebugModeEnable());

        settings.setMonitorCallback(new FlutterLoader.MonitorCallback() {
            @Override
            public void onMonitor(String name, long value) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(name, value);
                    VesselServiceRegistry.getService(IHostMonitorService.class).monitorEvent("flutter_vessel_analysis", null, jsonObject, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        if (mThreadPoolGetter != null && mThreadPoolGetter.getCpuThreadPool() != null) {
            Executor cpuThreadPool = mThreadPoolGetter.getCpuThreadPool();
            // Called reflectively by name, so this only has an effect when Settings exposes
            // setExecutor(Executor) at runtime; skipped when no CPU pool is supplied.
            ReflectUtils.invokeMethod(settings.getClass(), "setExecutor", new Class[]{Executor.class}, new Object[]{cpuThreadPool}, new Object[]{settings});
        }

        if (settingsInjector != null) {
            settingsInjector.inject(settings);
        }

        FlutterLoaderUtils.getFlutterLoader().startInitialization(mContext, settings);
    }

    /**
     * Static overloads that hand bridge methods to VesselBridgeManager; they need no instance
     * state.
     */
    public static void register(String biz, IBridgeMethod method) {
        VesselBridgeManager.register(biz, method);
    }

    public static void register(String method, BridgeMethods.ComposeMethod methodInstance, Class<? extends BridgeMethods.ComposeMethod> inputClass) {
        VesselBridgeManager.register(method, methodInstance, inputClass);
    }

    public static void register(String biz, Class<? extends IBridgeMethod> bridgeMethodClass) {
        VesselBridgeManager.register(biz, bridgeMethodClass);
    }

    /**
     * Blocks the caller until the global bridge registration queued by initVessel has run; returns
     * at once if initVessel never ran. Failures are swallowed, so callers go on even if
     * registration threw.
     */
    public void ensureVesselInitCompleted() {
        if (mAsyncTask != null && !mAsyncTaskCompleted) {
            try {
                mAsyncTask.get();
                mAsyncTaskCompleted = true;
            } catch (Throwable ignored) {
            }
        }
    }

    public String getByteCodeWarmUpPkgListStr(String biz) {
        return mBytecodeWarmUpMap.get(biz);
    }

    public Context getContext() {
        return mContext;
    }

    public List<EntryItem> getCustomItemInfo() {
        return mCustomItemInfo;
    }

    public QRScanner getQRScanner() {
        return mQRScanner;
    }

    public IThreadPoolGetter getThreadPoolGetter() {
        return mThreadPoolGetter;
    }

    public VesselManager initEngine(SettingsInjector settingsInjector) {
        FlutterLoader.Settings settings = new FlutterLoader.Settings();
        return initEngine(settingsInjector, settings);
    }

    /**
     * Returns before the loader starts, since the work is only posted to the main thread; warm-up
     * later calls ensureInitializationComplete to wait for it.
     */
    public VesselManager initEngine(final SettingsInjector settingsInjector, final FlutterLoader.Settings settings) {
        ThreadUtil.asyncMain(new Runnable() {
            @Override
            public void run() {
                innerInitEngine(settings, settingsInjector);
            }
        });
        return this;
    }

    /**
     * Same as initEngine but for a plugin build: the version check runs first so stale assets are
     * reset before the loader reads them, and the native library directory comes from libGetter
     * keyed by the plugin version code.
     */
    public VesselManager initEngineInPlugin(final FlutterLoader.SoLoader soLoader, final NativeLibGetter libGetter, final SettingsInjector settingsInjector) {
        ThreadUtil.asyncMain(new Runnable() {
            @Override
            public void run() {
                checkPluginVersion(getContext());
                FlutterLoader.Settings settings = new FlutterLoader.Settings();
                String libraryDir = libGetter.getNativeLibraryDir(VesselEnvironment.getPluginVersionCode());
                settings.setNativeLibraryDir(libraryDir);
                settings.setSoLoader(soLoader);
                innerInitEngine(settings, settingsInjector);
                // Preload needs both the initVessel flag and a non-empty library directory; a
                // reporter that logs errors is used only in debuggable builds, otherwise null is
                // passed.
                if (mEnableIOPreload && libraryDir != null && !libraryDir.isEmpty()) {
                    boolean debug = VesselEnvironment.isApkDebuggable();
                    IOPreloadReporter reporter;
                    if (debug) {
                        reporter = new IOPreloadReporter() {
                            @Override
                            public void reportError(int errorCode, String errorMsg) {
                                VesselLog.e("Vessel_IOPrefetch", "errorCode: " + errorCode + ", errorMsg: " + errorMsg);
                            }
                        };
                    } else {
                        reporter = null;
                    }
                    IOPreloadManager.init(getContext(), debug, reporter);
                    // Example: a library directory "/data/app/lib" gives
                    // "/data/app/lib/libapp.so".
                    IOPreloadManager.preloadAll(libraryDir + "/libapp.so");
                }
            }
        });
        return this;
    }

    /**
     * Throws for a null getter or context; keeps only the application context so no Activity
     * passed in is retained.
     */
    public VesselManager initVessel(InitParamsGetter paramsGetter) {
        if (paramsGetter == null) {
            throw new VesselRuntimeException("Vessel init error");
        }

        Context context = paramsGetter.context();
        if (context == null) {
            throw new VesselRuntimeException("application cannot be empty");
        }
        mContext = context.getApplicationContext();

        // The pool getter must be non-null, because its IO pool is used below without a check and
        // innerInitEngine reads it later.
        mThreadPoolGetter = paramsGetter.threadPoolGetter();
        mEnableIOPreload = paramsGetter.enableIOPreload();

        Map<String, String> appInfo = paramsGetter.appInfo();
        VesselEnvironment.addCommonAppInfo(appInfo);

        VesselMonitor.getInstance().init(paramsGetter.monitorType());
        // Runs after the monitor is set up, since the GL probe reports through VesselMonitor.
        initGLFunctor(paramsGetter);

        Callable<Boolean> runnable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                VesselBridgeManager.registerGlobalMethods();
                return true;
            }
        };

        // Wrapped in a FutureTask so warm-up can block on completion through
        // ensureVesselInitCompleted.
        mAsyncTask = new FutureTask<>(runnable);
        mThreadPoolGetter.getIOThreadPool().execute(mAsyncTask);

        return this;
    }

    public boolean isEnableAttachDartPackageInfo() {
        return mEnableAttachDartPackageInfo;
    }

    public void setByteCodeWarmUp(String biz, String hostPackagePattern) {
        mBytecodeWarmUpMap.put(biz, hostPackagePattern);
    }

    /**
     * Skips if a view or engine was already pre-created. A positive rendering mode adds a loader
     * argument, such as mode 1 giving "--gl-functor-rendering-mode=1". With a biz, an empty kernel
     * path returns before the flag is set, so a later call can try again.
     */
    public void warmUpEngine(final Activity activity, FlutterViewTransHelper.ViewType viewType, String biz) {
        if (sIsPreCreated) {
            return;
        }
        String[] args = null;
        if (VesselEnvironment.glFunctorRenderingMode > 0) {
            args = new String[]{"--gl-functor-rendering-mode=" + VesselEnvironment.glFunctorRenderingMode};
        }
        FlutterLoaderUtils.getFlutterLoader().ensureInitializationComplete(activity, args);
        ensureVesselInitCompleted();
        if (!TextUtils.isEmpty(biz)) {
            String kernelPath = VesselServiceRegistry.getService(IHostDynamicService.class).getKernelAppPath(biz);
            if (TextUtils.isEmpty(kernelPath)) {
                return;
            }
            try {
                RouteAppPlugin.preCreateFlutterView(activity, new RouteAppPlugin.IPluginRegistrantCallback() {
                    @Override
                    public void onRegisterPlugins(View flutterView) {
                        // Registers the generated plugins on the pre-created view through its
                        // plugin registry.
                        FlutterHelper.callGeneratedPluginRegistrant(FlutterViewTransHelper.getPluginRegistry(flutterView));
                    }
                }, viewType, biz, kernelPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                RouteAppPlugin.preCreateFlutterView(activity, new RouteAppPlugin.IPluginRegistrantCallback() {
                    @Override
                    public void onRegisterPlugins(View flutterView) {
                        FlutterHelper.callGeneratedPluginRegistrant(FlutterViewTransHelper.getPluginRegistry(flutterView));
                    }
                }, viewType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sIsPreCreated = true;
    }

    /**
     * Engine-based warm-up: a null activity or an earlier pre-creation returns at once. An empty
     * biz becomes "flutter" with a null kernel path; a NoClassDefFoundError during the lookup also
     * leaves the path null. Any Throwable from pre-creation is swallowed and the flag is still
     * set.
     */
    public void warmUpEngineV2(final Activity activity, String biz) {
        if (activity == null) {
            return;
        }
        if (sIsPreCreated) {
            return;
        }
        String[] args = null;
        if (VesselEnvironment.glFunctorRenderingMode > 0) {
            args = new String[]{"--gl-functor-rendering-mode=" + VesselEnvironment.glFunctorRenderingMode};
        }
        FlutterLoaderUtils.getFlutterLoader().ensureInitializationComplete(activity, args);
        ensureVesselInitCompleted();
        String kernelPath = null;
        if (!TextUtils.isEmpty(biz)) {
            try {
                kernelPath = VesselServiceRegistry.getService(IHostDynamicService.class).getKernelAppPath(biz);
            } catch (NoClassDefFoundError ignored) {

            }
            TextUtils.isEmpty(kernelPath);
        } else {
            biz = "flutter";
        }

        try {
            String finalBiz = biz;
            // Both callback overloads run the generated registrant, with or without the engine.
            RouteAppPlugin.preCreateFlutterEngine(activity, finalBiz, kernelPath, new PluginRegisterCallback() {
                @Override
                public void onPluginRegister(FlutterEngine flutterEngine, PluginRegistry pluginRegistry) {
                    FlutterHelper.callGeneratedPluginRegistrant(flutterEngine, pluginRegistry);
                }

                @Override
                public void onPluginRegister(PluginRegistry pluginRegistry) {
                    FlutterHelper.callGeneratedPluginRegistrant(pluginRegistry);
                }
            });
        } catch (Throwable ignored) {

        }
        sIsPreCreated = true;
    }

    public VesselManager withAttachDartPackageInfo(boolean enable) {
        mEnableAttachDartPackageInfo = enable;
        return this;
    }

    /**
     * Passes mContext, which is null until initVessel has run, so call this after it.
     */
    public VesselManager withCpuBoost() {
        CpuBoostUtils.initialize(mContext);
        return this;
    }

    /**
     * Hands both interceptors to the host dynamic service, which is looked up at call time.
     */
    public VesselManager withDynamic(Application application, DynamicAdapterInterceptor dynamicAdapterInterceptor, DynamicRouteHelper.IntentInterceptor intentInterceptor) {
        IHostDynamicService dynamicService = VesselServiceRegistry.getService(IHostDynamicService.class);
        dynamicService.initDynamic(application, dynamicAdapterInterceptor, intentInterceptor);
        return this;
    }

    /**
     * Stored as given and returned by the getters for the panel code to read.
     */
    public VesselManager withPanelInfo(QRScanner scanner, List<EntryItem> customItemInfo) {
        mQRScanner = scanner;
        mCustomItemInfo = customItemInfo;
        return this;
    }

    public VesselManager withRoute(INativeRouteHandler routeHandler) {
        initRoute(routeHandler);
        return this;
    }

    public VesselManager withVesselDynamic(Application application) {
        return withVesselDynamic(application, null, null);
    }

    public VesselManager withVesselDynamic(Application application, BaseDynamicAdapter adapter) {
        return withVesselDynamic(application, adapter, null);
    }

    /**
     * The shorter overloads land here with null for the adapter and/or option.
     */
    public VesselManager withVesselDynamic(Application application, BaseDynamicAdapter adapter, DynamicOption option) {
        IVesselDynamicService vesselDynamicService = VesselServiceRegistry.getService(IVesselDynamicService.class);
        vesselDynamicService.init(application, adapter, option);
        return this;
    }

    public VesselManager withVesselDynamic(Application application, DynamicOption option) {
        return withVesselDynamic(application, null, option);
    }

    /**
     * Given each control event by the dynamic service set up in withDynamic.
     */
    public interface DynamicAdapterInterceptor {
        void intercept(ControlEventHolder eventHolder);
    }

    /**
     * Supplies the native library directory for a given plugin version code; a null or empty
     * result turns off IO preload.
     */
    public interface NativeLibGetter {
        String getNativeLibraryDir(int pluginVersionCode);
    }

    public interface SettingsInjector {
        void inject(FlutterLoader.Settings settings);
    }

    /**
     * Supplies initVessel's inputs; context and threadPoolGetter must be non-null, while IO
     * preload defaults to off and monitorType to null.
     */
    public static abstract class InitParamsGetter {

        public abstract Map<String, String> appInfo();

        public abstract Context context();

        public boolean enableIOPreload() {
            return false;
        }

        public Map<String, Integer> monitorType() {
            return null;
        }

        public abstract IThreadPoolGetter threadPoolGetter();
    }

    /**
     * The CPU pool is handed to the loader Settings when non-null, and the IO pool runs bridge
     * registration, so the IO pool must be non-null.
     */
    public interface IThreadPoolGetter {

        Executor getCpuThreadPool();

        Executor getIOThreadPool();

        Executor getSerialThreadPool();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MonitorType {
    }
}
