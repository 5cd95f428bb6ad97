/*
 * Serves as the static entry point of the dynamic bundle system. init runs once per process: it
 * builds the server config and bundle managers from DefManager for the option's mode and registers
 * a receiver for VM load broadcasts. It then starts the managers according to the boot mode and
 * sets up the deferred component manager, and only after all that marks itself initialized. Until
 * that flag is set, the manager getters return null and forceRequestPatchConfigAfterInit does
 * nothing. Each VM load broadcast is checked on the adapter's worker executor against the
 * installed bundle's directory and reported as a load success or failure.
 */
package com.bytedance.flutter.vessel.dynamic;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.flutter.vessel.dynamic.bdc.DefaultBdcDeferredComponentManager;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.BundleInfo;
import com.bytedance.flutter.vessel.dynamic.log.DynamicLogger;
import com.bytedance.flutter.vessel.dynamic.network.BaseServerConfigManager;
import com.bytedance.flutter.vessel.dynamic.pkg.BaseBundleManager;
import com.bytedance.flutter.vessel.dynamic.reporter.PluginReportManager;
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer;
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer;
import com.bytedance.sysoptimizer.ReceiverRegisterLancet;

import io.flutter.embedding.engine.deferredcomponents.DeferredComponentManager;

import java.io.File;

import me.ele.lancet.base.annotations.Skip;

public class VesselDynamic {
    private static final String TAG = "VesselDynamic";

    private static Context sContext;
    private static boolean sDebugModeEnable;
    /**
     * Set only as the last step of a successful init. Any exception or early return leaves it
     * false, so a later init call repeats the whole sequence.
     */
    private static boolean sInited;
    private static DynamicMode sMode = DynamicMode.DeferredComponent;
    private static BaseServerConfigManager sServerConfigManager;
    private static BaseBundleManager sBundleManager;
    private static DeferredComponentManager sDeferredComponentManager;
    private static BaseDynamicAdapter sAdapter;
    /**
     * Kept so a repeated init can unregister the receiver from an earlier attempt before
     * registering a new one.
     */
    private static BroadcastReceiver sVmLoadReceiver;

    @Skip({
            "com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer",
            "com.tencent.tinker.loader.app.TinkerApplication",
            "com.bytedance.tools.wrangler.Wrangler",
            "com.iab.omid.library.bytedance.b.b",
            "com.bytedance.tools.codelocator.CodeLocator"
    })
    public static Intent registerReceiver(final Application application, BroadcastReceiver receiver, IntentFilter filter) {
        // 开启hook系统的 receiver

        if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
            ReceiverRegisterCrashOptimizer.doHWReceiverFix();
        }
        try {
            // 开启 proxy handler
            if (ReceiverRegisterCrashOptimizer.doRegisterHandler()) {
                // The handler is initialised before it is read. With that handler passed as the
                // scheduler, the platform delivers onReceive on the handler's thread instead of
                // the main thread.
                ReceiverRegisterLancet.initHandler();
                return application.registerReceiver(receiver, filter, null,
                        ReceiverRegisterLancet.sReceiverHandler);
            } else {
                return application.registerReceiver(receiver, filter);
            }
        } catch (Exception e) {
            // Any registration failure falls back to the optimizer's own registerReceiver when its
            // fix is enabled; otherwise the exception propagates to init.
            if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
                return ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter);
            } else {
                throw e;
            }
        }
    }

    /**
     * Synchronized on the class like init, so it cannot run while initialization is halfway done;
     * before init succeeds it returns without starting a download.
     */
    public static synchronized void forceRequestPatchConfigAfterInit(boolean ifSync) {
        if (!sInited) {
            return;
        }
        sServerConfigManager.startDownload(ifSync, false);
    }

    public static BaseDynamicAdapter getAdapter() {
        return sAdapter;
    }

    public static BaseBundleManager getBundleManager() {
        if (!sInited) {
            return null;
        }

        return sBundleManager;
    }

    public static Context getContext() {
        return sContext;
    }

    public static BaseServerConfigManager getServerConfigManager() {
        if (!sInited) {
            return null;
        }

        return sServerConfigManager;
    }

    private static void handleVmLoadResult(Bundle bundle) {
        // Runs off the broadcast thread on the adapter's worker executor. Any exception inside,
        // such as a NullPointerException from a null bundle or a missing path name, is caught and
        // logged rather than thrown back to the receiver.
        getAdapter().getWorkerExecutor().execute(() -> {
            try {
                // A missing result key reads as false, which counts as a load failure.
                boolean result = bundle.getBoolean("result");
                String vmDataName = bundle.getString("vmDataName");
                bundle.getString("vmInstrName");
                String isoDataName = bundle.getString("isoDataName");
                bundle.getString("isoInstrName");
                // With no installed bundle, nothing is reported and only the debug log line below
                // runs.
                if (sBundleManager.getInstalledBundle() != null) {
                    File versionDir = new File(
                            sBundleManager.getInstalledBundleCodePathByUnitId(1)).getParentFile();
                    // Success needs the flag to be true and both data paths to start with the
                    // installed version directory. For example, with versionDir /a/v2, vmDataName
                    // /a/v2/vm passes but isoDataName /a/v1/iso does not, so a failure is
                    // reported.
                    if (!vmDataName.startsWith(versionDir.getAbsolutePath()) ||
                            !isoDataName.startsWith(versionDir.getAbsolutePath()) ||
                            !result) {
                        // 引擎加载失败上报
                        PluginReportManager.getInstance().notifyPluginLoadErrorEvent(
                                31000,
                                ((BundleInfo) sBundleManager.getInstalledBundle()).getBaseBundle()
                        );
                        DynamicLogger.e(TAG, "Load fail: " + versionDir);
                    } else {
                        //引擎加载成功上报
                        PluginReportManager.getInstance().notifyPluginLoadSuccessEvent(
                                30000,
                                ((BundleInfo) sBundleManager.getInstalledBundle()).getBaseBundle());
                    }
                }
                DynamicLogger.d(TAG, String
                        .format("handleVmLoadResult: vmData:%s, isoData:%s", vmDataName,
                                isoDataName));

            } catch (Exception t) {
                DynamicLogger.e(TAG, "handleVmLoadResult exception:", t);
            }
        });
    }

    public static synchronized void init(BaseDynamicAdapter adapter, DynamicOption option)
            throws IllegalAccessException, InstantiationException {
        if (sInited) {
            return;
        }

        // When the app is built debuggable and the option does not enable debug mode, init returns
        // before touching any state, so sInited stays false and the getters keep returning null.
        if ((adapter.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)
                != 0) {
            if (!option.isDebugMode()) {
                return;
            }
        }

        sDebugModeEnable = option.isDebugMode();
        sMode = option.dynamicMode();
        sContext = adapter.getApplication();
        // The defaults must be in place before the two generate calls, or DeferredComponent mode
        // would have no class to build and would throw IllegalStateException.
        DefManager.tryInjectDefaultDef();
        sServerConfigManager = DefManager.generateServerConfigManager(sMode);
        sBundleManager = DefManager.generateBundleManager(sMode);
        // sAdapter and sBundleManager are assigned before the receiver is registered, because
        // handleVmLoadResult uses both as soon as a broadcast arrives.
        sAdapter = adapter;
        IntentFilter filter = new IntentFilter("FlutterJNI_broadcast_filter");
        // Non-null only when an earlier init attempt created a receiver and then did not finish.
        // Unregistering it keeps broadcasts from being handled twice, and the
        // IllegalArgumentException for a receiver that was never registered is ignored.
        if (sVmLoadReceiver != null) {
            try {
                adapter.getApplication().unregisterReceiver(sVmLoadReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        sVmLoadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals("dartVm", intent.getStringExtra("type"))) {
                    //the bundle from dart vm, the type is "dartVm"
                    Bundle extra = intent.getBundleExtra("extra");
                    // Use the optimizer's class loader to avoid bad parcelable crashes
                    Context optimizerContext = BadParcelableCrashOptimizer.getContext();
                    if (extra != null && optimizerContext != null) {
                        extra.setClassLoader(optimizerContext.getClassLoader());
                    }
                    // extra may be null here; handleVmLoadResult then logs the resulting exception
                    // instead of reporting.
                    handleVmLoadResult(extra);
                }
            }
        };
        registerReceiver(adapter.getApplication(), sVmLoadReceiver, filter);
        DynamicLogger.d(TAG,
                "Vessel-dynamic init(Debug:" + sDebugModeEnable + ", bootMode:" + option.bootMode()
                        + ")");
        // A forced sync update throws after the receiver is registered, leaving sInited false; the
        // receiver stays registered until the next init unregisters it.
        if (option.forceSyncUpdate()) {
            throw new UnsupportedOperationException(
                    "Force update is not support current");
        } else {
            // Normal starts both managers with their default init. JustCheckLocalBundle passes
            // false to the server config manager's init. Any other value, including null, throws.
            if (option.bootMode() == BootMode.Normal) {
                sBundleManager.init();
                sServerConfigManager.init();
            } else if (option.bootMode() == BootMode.JustCheckLocalBundle) {
                sBundleManager.init();
                sServerConfigManager.init(false);
            } else {
                throw new UnsupportedOperationException(
                        "Unsupported boot mode");
            }
        }
        sDeferredComponentManager = DefaultBdcDeferredComponentManager.InitDeferredComponent(
                adapter.getApplication());

        // Set last, after the deferred component manager exists, so the getters never hand out
        // managers from an init that has not finished.
        sInited = true;
    }

    /**
     * Reflects the debug flag of the last init call that got past the debuggable check, and is
     * false before any such call.
     */
    public static boolean isDebug() {
        return sDebugModeEnable;
    }
}
