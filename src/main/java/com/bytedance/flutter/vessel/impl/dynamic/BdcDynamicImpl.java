/*
 * Implements the host and vessel dynamic services on top of VesselDynamic: init builds or accepts
 * a BaseDynamicAdapter and a DynamicOption, attaches logging, Flutter view, state and crash hooks,
 * then starts VesselDynamic. The installed bundle's code and resource paths (unit id 1) become
 * FlutterLoader.Settings. These are cached in mSettings and handed out either directly or through
 * an injector that copies them onto the engine's settings. Log lines and lifecycle states
 * accumulate in synchronized lists, which the getters return by reference. initDynamic must run
 * before getDynamicRouteHelper returns a helper.
 */
package com.bytedance.flutter.vessel.impl.dynamic;

import android.app.Application;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.bytedance.crash.AttachUserData;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.Npth;
import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.dynamic.BaseDynamicAdapter;
import com.bytedance.flutter.vessel.dynamic.DynamicMode;
import com.bytedance.flutter.vessel.dynamic.DynamicOption;
import com.bytedance.flutter.vessel.dynamic.DynamicOptionBuilder;
import com.bytedance.flutter.vessel.dynamic.VesselDynamic;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.BundleInfo;
import com.bytedance.flutter.vessel.dynamic.download.IErrorInfoNotifier;
import com.bytedance.flutter.vessel.dynamic.log.DynamicLogger;
import com.bytedance.flutter.vessel.dynamic.log.IDynamicLogger;
import com.bytedance.flutter.vessel.host.api.IHostDynamicService;
import com.bytedance.flutter.vessel.host.api.IVesselDynamicService;
import com.bytedance.flutter.vessel.route.DynamicRouteHelper;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.route.v2.BaseDynamicFlutterActivity;

import io.flutter.embedding.engine.loader.FlutterLoader;

import dynamicmonitor.DynamicStateMonitor;
import dynamicstate.ControlEventHolder;
import dynamicstate.LobbyStateListenerHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BdcDynamicImpl implements IVesselDynamicService, IHostDynamicService {

    /**
     * Set by the three-argument init; the debug error toast uses it as its Context.
     */
    private Application mApplication;
    private DynamicRouteHelper.IntentInterceptor mIntentInterceptor;
    /**
     * Null until initDynamic runs.
     */
    private DynamicRouteHelper mDynamicRouteHelper;
    /**
     * getInstallFailReason returns this same list, not a copy.
     */
    private List<String> mDynamicZipFailReason = Collections.synchronizedList(new ArrayList<String>());

    // 日志收集部分
    // 收集所有Logger的log， 带时间戳
    private List<String> mExeLogs = Collections.synchronizedList(new ArrayList<String>());
    // 收集生命周期的log， 带时间戳
    private List<String> mStates = Collections.synchronizedList(new ArrayList<String>());
    // 收集所有的log， 按照时间顺序
    private List<String> mAllInfo = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Cache for generateBdcSetting. It stays null while no bundle path exists, so each getter
     * retries generation until a path appears. DeferredComponent init also overwrites it.
     */
    private FlutterLoader.Settings mSettings = null;

    /**
     * Each entry is "timestamp:tag:msg" with the throwable's toString appended directly, without a
     * separator. It goes to both mExeLogs and mAllInfo, so mAllInfo keeps log lines and states
     * interleaved in arrival order.
     */
    private void addLogs(String tag, String msg, Throwable throwable) {
        String log = getDateFormat() + ":" + tag + ":" + msg
                + (throwable == null ? "" : throwable.toString());
        mExeLogs.add(log);
        mAllInfo.add(log);
    }

    /**
     * Returns null when neither bundle path exists, so callers can tell that no replacement
     * applies. Otherwise only the flags whose paths are non-empty are switched on: a bundle with
     * code but no resources enables just the so replacement.
     */
    private FlutterLoader.Settings generateBdcSetting() {
        if (TextUtils.isEmpty(getAotPath()) && TextUtils.isEmpty(getResourcePath())) {
            return null;
        }
        FlutterLoader.Settings settings = new FlutterLoader.Settings();
        if (!TextUtils.isEmpty(getAotPath())) {
            settings.setEnableAppSoReplace(true);
            settings.setNativeAppReplacePath(getAotPath());
            DynamicLogger.d("vessel-BdcDynamicImpl",
                    "generateBdcSetting aot path:" + getAotPath());
        }
        if (!TextUtils.isEmpty(getResourcePath())) {
            settings.setEnableAppResourceReplace(true);
            settings.setNativeResourceReplacePath(getResourcePath());
            DynamicLogger.d("vessel-BdcDynamicImpl",
                    "generateBdcSetting resource path:" + getResourcePath());
        }
        return settings;
    }

    /**
     * Looked up afresh on each call, so it reflects whichever bundle is installed at that moment.
     */
    private String getAotPath() {
        return VesselDynamic.getBundleManager().getInstalledBundleCodePathByUnitId(1);
    }

    /**
     * Creating the formatter on each call avoids sharing a SimpleDateFormat, which is not
     * thread-safe. The pattern gives year-month-day-hour:minute:second.
     */
    private String getDateFormat() {
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.CHINA);
        return simpleDateFormat.format(new Date());
    }

    /**
     * Every level of the returned logger records through addLogs. isDebugMode only decides whether
     * v, d, i and w also pass through e.
     */
    private IDynamicLogger getLogger(final boolean isDebugMode) {
        return new IDynamicLogger() {
            @Override
            public void v(String tag, String msg, Throwable throwable) {
                if (isDebugMode) {
                    e(tag, msg, throwable);
                }
                addLogs(tag, msg, throwable);
            }

            @Override
            public void d(String tag, String msg, Throwable throwable) {
                if (isDebugMode) {
                    e(tag, msg, throwable);
                }
                addLogs(tag, msg, throwable);
            }

            @Override
            public void i(String tag, String msg, Throwable throwable) {
                if (isDebugMode) {
                    e(tag, msg, throwable);
                }
                addLogs(tag, msg, throwable);
            }

            @Override
            public void w(String tag, String msg, Throwable throwable) {
                if (isDebugMode) {
                    e(tag, msg, throwable);
                }
                addLogs(tag, msg, throwable);
            }

            @Override
            public void e(String tag, String msg, Throwable throwable) {
                addLogs(tag, msg, throwable);
            }
        };
    }

    private String getResourcePath() {
        // The suffix is appended only when the bundle path is non-empty; otherwise the null or
        // empty path is returned as is.
        String resPath = VesselDynamic.getBundleManager().getInstalledBundleResPathByUnitId(1);
        return TextUtils.isEmpty(resPath) ? resPath : resPath + "/flutter_assets";
    }

    /**
     * Returns the live synchronized list, so iterating it needs a lock on the list while other
     * threads may still add entries.
     */
    @Override
    public List<String> getAllInfo() {
        return mAllInfo;
    }

    @Override
    public List<String> getDynamicLogs() {
        return mExeLogs;
    }

    /**
     * Generates mSettings on first use; the injector itself keeps no copy and reads the field each
     * time it injects.
     */
    @Override
    public VesselManager.SettingsInjector getDynamicSettingsInjector() {
        if (mSettings == null) {
            mSettings = generateBdcSetting();
        }
        return new VesselManager.SettingsInjector() {
            @Override
            public void inject(FlutterLoader.Settings settings) {
                // mSettings is read when inject runs, not when the injector is created; with no
                // installed bundle it is null and the settings stay as they are.
                if (mSettings == null) {
                    return;
                }
                settings.setEnableAppSoReplace(mSettings.isEnableAppSoReplace());
                settings.setNativeAppReplacePath(mSettings.getNativeAppReplacePath());
                settings.setEnableAppResourceReplace(mSettings.isEnableAppResourceReplace());
                settings.setNativeResourceReplacePath(mSettings.getNativeResourceReplacePath());
            }
        };
    }

    @Override
    public List<String> getInstallFailReason() {
        return mDynamicZipFailReason;
    }

    /**
     * Uses the same lazy cache as the injector and returns null while no bundle path exists.
     */
    @Override
    public FlutterLoader.Settings getSettingIfExist() {
        if (mSettings == null) {
            mSettings = generateBdcSetting();
        }
        return mSettings;
    }

    @Override
    public List<String> getStates() {
        return mStates;
    }

    /**
     * Passing a null adapter and a null option lets the three-argument init build the defaults: a
     * plain BaseDynamicAdapter and an option from getBdcBuilder with no debug setting.
     */
    @Override
    public void init(Application application) {
        init(application, null, null);
    }

    @Override
    public void init(Application application, BaseDynamicAdapter adapter) {
        // A debuggable app runs the bundles in debug mode, as VesselDynamic asks of it.
        init(application, adapter, DynamicOptionBuilder.getBdcBuilder().setIfInDebug(VesselEnvironment.isApkDebuggable()).build());
    }

    /**
     * The DynamicArt check runs first, so an unsupported mode throws before any field is set or
     * any hook is registered. All hooks are attached to the adapter before VesselDynamic.init
     * receives it.
     */
    @Override
    public void init(Application application, BaseDynamicAdapter baseAdapter, DynamicOption option) {
        if (baseAdapter == null) {
            baseAdapter = new BaseDynamicAdapter(application);
        }
        if (option == null) {
            option = DynamicOptionBuilder.getBdcBuilder()
                    .build();
        }
        if (option.dynamicMode() == DynamicMode.DynamicArt) {
            throw new RuntimeException("Not support DynamicArt now");
        }
        mApplication = application;
        final BaseDynamicAdapter adapter = baseAdapter;
        // Only debuggable apps get the toast notifier and the state recorder, so mStates stays
        // empty otherwise.
        if (VesselEnvironment.isApkDebuggable()) {
            adapter.setErrorInfoNotifier(new IErrorInfoNotifier() {
                @Override
                public void onErrorInfo(String errorInfo) {
                    Toast.makeText(mApplication, errorInfo, Toast.LENGTH_LONG).show();
                }
            });
            DynamicStateMonitor.addStateListener(new ControlEventHolder() {
                @Override
                public void onStateChanged(LobbyStateListenerHolder stateListenerHolder) {
                    String state = getDateFormat() + ":" + stateListenerHolder.toString();
                    mStates.add(state);
                    mAllInfo.add(state);
                }
            });
        }
        // The option's debug mode, not the apk's debuggable flag, picks the logger's routing.
        adapter.setExternalLogger(getLogger(option.isDebugMode()));
        RouteAppPlugin.addFlutterViewListener(new RouteAppPlugin.IFlutterViewListener() {
            @Override
            public void onFlutterViewCreated(String id, View flutterView) {
                // Returning true consumes every hover event on the Flutter view.
                flutterView.setOnHoverListener(new View.OnHoverListener() {
                    @Override
                    public boolean onHover(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
            }

            @Override
            public void onFlutterViewDestroyed(String id, View flutterView) {
                DynamicStateMonitor.onViewDestroyed(id);
            }
        });
        // Added to crash reports of all types. The value is "|" when no bundle is installed, or
        // for example "|foo:12|" for a bundle whose generated info name is foo and whose target
        // version code is 12.
        Npth.addAttachUserData(new AttachUserData() {
            @Override
            public Map<? extends String, ? extends String> getUserData(CrashType crashType) {
                Map map = new HashMap<>();
                StringBuilder reason = new StringBuilder("|");
                BundleInfo bundleInfo =
                        (BundleInfo) VesselDynamic.getBundleManager().getInstalledBundle();
                if (bundleInfo != null) {
                    String infoName = bundleInfo.generateBundleInfoName();
                    String infoCode = String.valueOf(bundleInfo.getTargetVersionCode());
                    reason.append(infoName);
                    reason.append(":");
                    reason.append(infoCode);
                    reason.append("|");
                }

                map.put("installedBundleInfo", reason.toString());

                return map;
            }
        }, CrashType.ALL);
        // A failing VesselDynamic.init is logged and passed to the notifier instead of
        // propagating. A notifier exists only if the app is debuggable or the caller's adapter
        // already had one.
        try {
            VesselDynamic.init(baseAdapter, option);
            // In DeferredComponent mode the settings are rebuilt right after init, replacing any
            // cached value, so they match the bundle as VesselDynamic now reports it.
            if (option.dynamicMode() == DynamicMode.DeferredComponent) {
                mSettings = generateBdcSetting();
            }
        } catch (Exception e) {
            DynamicLogger.e("vessel-BdcDynamicImpl", " VesselDynamic.init exception:", e);
            if (adapter.getErrorInfoNotifier() != null) {
                adapter.getErrorInfoNotifier()
                        .onErrorInfo("VesselDynamic.init exception:" + e.getMessage());
            }
        }

    }

    @Override
    public void init(Application application, DynamicOption option) {
        init(application, null, option);
    }

    /**
     * Flutter links (default-flutter:///route, local-flutter://token/route) open the dynamic
     * Flutter Activity through the route helper; the host may adjust the adapter and each Intent.
     */
    @Override
    public void initDynamic(Application application, VesselManager.DynamicAdapterInterceptor adapterInterceptor,
                            DynamicRouteHelper.IntentInterceptor intentInterceptor) {
        mIntentInterceptor = intentInterceptor;
        mDynamicRouteHelper = new DynamicRouteHelper(BaseDynamicFlutterActivity.class, intentInterceptor,
                new DynamicRouteHelper.KernelAppPathGetter() {
                    @Override
                    public String getKernelAppPath(String route) {
                        return BdcDynamicImpl.this.getKernelAppPath(route);
                    }
                });
        // The host's adapter interceptor runs before init, so its changes are in place when
        // VesselDynamic starts.
        BaseDynamicAdapter adapter = new BaseDynamicAdapter(application);
        if (adapterInterceptor != null) {
            adapterInterceptor.intercept(adapter);
        }
        // A debuggable app runs the bundles in debug mode, as VesselDynamic asks of it.
        init(application, adapter, DynamicOptionBuilder.getBdcBuilder().setIfInDebug(VesselEnvironment.isApkDebuggable()).build());
    }

    /**
     * Null until initDynamic has run.
     */
    @Override
    public DynamicRouteHelper getDynamicRouteHelper() {
        return mDynamicRouteHelper;
    }

    /** The installed bundle's code, for the biz that the installed bundle is. */
    @Override
    public String getKernelAppPath(String biz) {
        // Returns null when the bundle manager is missing, when nothing is installed, or when the
        // installed bundle's name differs from biz. Only a matching name yields the code path.
        BundleInfo bundleInfo = VesselDynamic.getBundleManager() == null ? null
                : (BundleInfo) VesselDynamic.getBundleManager().getInstalledBundle();
        return bundleInfo != null && TextUtils.equals(bundleInfo.getName(), biz) ? getAotPath() : null;
    }
}
